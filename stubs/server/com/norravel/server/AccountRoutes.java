// Stand-in for the app's backend server: password recovery by SMS code, the member's settings
// (password, mobile, nickname) and feedback. No SMS gateway can be had: a code is kept in
// Store.codes and printed. Passwords arrive as RSA(md5(plain)) under the server's key; feedback is
// kept in the table Feedbacks (ID, MemberID, Content, Mobile, AddDate).
package com.norravel.server;

import com.google.gson.JsonObject;

final class AccountRoutes {
	private final NorravelServer server;
	private final Store store;

	AccountRoutes(NorravelServer server) {
		this.server = server;
		this.store = server.store;
		server.on(this::findPass, "System/Findpass");
		server.on(this::findPassCheck, "System/FindPassCheck");
		server.on(this::findPassChange, "System/FindPassChange");
		server.on(this::changePass, "System/ChangePass");
		server.on(this::sendMobileCode, "Member/SendMobileCode");
		server.on(this::setUpdateMobile, "Member/SetUpdateMobile");
		server.on(this::setNickName, "Member/SetNickName");
		server.on(this::sendFeedBack, "System/SendFeedBack");
	}

	/** mobile: "sends" a code to a registered mobile. */
	private Object findPass(NorravelServer.Call call) {
		String mobile = call.str("mobile");
		if (store.memberByAccount(mobile) == null) {
			return NorravelServer.result(0, "该手机号未注册");
		}
		send(mobile);
		return NorravelServer.result(1, "验证码已发送");
	}

	/** mobile, verifycode: the session remembers the verified mobile for FindPassChange. */
	private Object findPassCheck(NorravelServer.Call call) {
		String mobile = call.str("mobile");
		if (mobile == null || !String.valueOf(call.str("verifycode")).equals(store.codes.get(mobile))) {
			return NorravelServer.result(0, "验证码错误");
		}
		store.codes.remove(mobile);
		if (call.session == null) {
			call.login(0);
		}
		call.session.data.put("FindPass", mobile);
		return NorravelServer.result(1, "验证成功");
	}

	/** newpass: the new password of the mobile verified in this session. */
	private Object findPassChange(NorravelServer.Call call) {
		String mobile = call.session == null ? null : call.session.data.get("FindPass");
		JsonObject m = store.memberByAccount(mobile);
		if (m == null) {
			return NorravelServer.result(0, "请先验证手机号");
		}
		String hash = hash(call, "newpass");
		if (hash == null) {
			return NorravelServer.result(0, "密码无效，请重新输入");
		}
		m.addProperty("PassHash", hash);
		call.session.data.remove("FindPass");
		return NorravelServer.result(1, "密码修改成功");
	}

	/** oldpass, newpass; -2 when nobody is logged in. */
	private Object changePass(NorravelServer.Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		if (!m.get("PassHash").getAsString().equals(hash(call, "oldpass"))) {
			return NorravelServer.result(0, "旧密码错误");
		}
		String hash = hash(call, "newpass");
		if (hash == null) {
			return NorravelServer.result(0, "密码无效，请重新输入");
		}
		m.addProperty("PassHash", hash);
		return NorravelServer.result(1, "修改成功");
	}

	/** mobile: a code for the logged-in member's new number. */
	private Object sendMobileCode(NorravelServer.Call call) {
		String mobile = call.str("mobile");
		if (call.member() == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return NorravelServer.result(0, "请输入11位手机号");
		}
		if (store.memberByAccount(mobile) != null) {
			return NorravelServer.result(0, "该手机号已注册");
		}
		send(mobile);
		call.session.data.put("NewMobile", mobile);
		return NorravelServer.result(1, "验证码已发送");
	}

	/** Mobile, SendCode: the code sent to that mobile in this session makes it the member's. */
	private Object setUpdateMobile(NorravelServer.Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		String mobile = call.str("Mobile");
		if (mobile == null || !mobile.equals(call.session.data.get("NewMobile")) || !String.valueOf(call.str("SendCode")).equals(store.codes.get(mobile))) {
			return NorravelServer.result(0, "验证码错误");
		}
		if (store.memberByAccount(mobile) != null) {
			return NorravelServer.result(0, "该手机号已注册");
		}
		store.codes.remove(mobile);
		call.session.data.remove("NewMobile");
		m.addProperty("Mobile", mobile);
		return NorravelServer.result(1, "修改成功");
	}

	/** NickName: the logged-in member's new nickname. */
	private Object setNickName(NorravelServer.Call call) {
		JsonObject m = call.member();
		String name = call.str("NickName");
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		if (name == null || name.trim().isEmpty()) {
			return NorravelServer.result(0, "昵称不能为空");
		}
		m.addProperty("NickName", name.trim());
		return NorravelServer.result(1, "修改成功");
	}

	/** Content (5 characters at least), Mobile; a member need not be logged in. */
	private Object sendFeedBack(NorravelServer.Call call) {
		String content = call.str("Content");
		if (content == null || content.trim().length() < 5) {
			return NorravelServer.result(0, "反馈内容不能少于5个字");
		}
		JsonObject m = call.member();
		JsonObject row = new JsonObject();
		row.addProperty("ID", store.nextId("Feedbacks", "ID"));
		row.addProperty("MemberID", m == null ? 0 : m.get("MemberID").getAsInt());
		row.addProperty("Content", content.trim());
		row.addProperty("Mobile", call.str("Mobile"));
		row.addProperty("AddDate", JobRoutes.now());
		store.table("Feedbacks").add(row);
		return NorravelServer.result(1, "");
	}

	/** Keeps the code the SMS would carry and prints it. */
	private void send(String mobile) {
		System.out.println("stubs/server SMS to " + mobile + ": " + store.sendCode(mobile));
	}

	/** UPPER(md5(plain)) from the parameter RSA(md5(plain)), or null if it is not one. */
	private String hash(NorravelServer.Call call, String key) {
		String md5 = server.decrypt(call.str(key));
		return md5 == null || !md5.matches("[0-9a-fA-F]{32}") ? null : md5.toUpperCase();
	}
}
