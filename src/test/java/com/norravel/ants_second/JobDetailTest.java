package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.activity.LoginActivity;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.activity.job.JuBaoActivity;
import com.norravel.map.RoutePlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
	@Before
	public void loggedOut() {
		AntsApplication.currentUser = null;
	}

	/** Logs the member in through the login screen, as the app does. */
	static void login(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_edit_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_edit_pass)).setText(password);
		login.findViewById(R.id.login_linear_login).performClick();
		waitFor(login::isFinishing, 10000);
	}

	/** Opens the job's detail as a job row does, once its job, company and comments have arrived. */
	static JobDetailActivity open(int jobId, int type) {
		Intent intent = new Intent().putExtra("JobId", jobId).putExtra("Type", type);
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.vpjobdetail_text_jobname).length() > 0 && text(detail, R.id.vpcompanyinfo_text_jobname).length() > 0, 10000);
		return detail;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.getWindow().getDecorView().getRootView().findViewById(id)).getText().toString();
	}

	/** a44: the job page shows the job's title, wage, match score, requirements, place and similar jobs. */
	@Test
	public void theJobPageShowsTheJob() {
		JobDetailActivity detail = open(1, 2);
		assertEquals("电子厂操作工", text(detail, R.id.vpjobdetail_text_jobname));
		assertEquals("3000-4000", text(detail, R.id.vpjobdetail_text_sar));
		assertEquals("0%", text(detail, R.id.vpjobdetail_text_pipeizhi));
		assertEquals("18-45岁 | 初中", text(detail, R.id.vpjobdetail_text_zhaopingtiaojianneirong));
		assertEquals("工业园区", text(detail, R.id.vpjobdetail_text_gongzuodidianneirong));
		assertEquals("申请职位", text(detail, R.id.jobdetail_button_shengqing));
		assertTrue(((ListView) detail.findViewById(R.id.vpjobdetail_list)).getAdapter().getCount() > 0);
	}
}
