/*
 * Loads JSON files through StreamTool.readSDFile and parses them with Gson. It answers lookups
 * over job types and areas, both held as JobCategory lists, and also reads HelpEntity and Salary
 * data. Job types and areas are read lazily into two static caches on first use. They are reused
 * until clearCache drops them, and then the next lookup reads the file again. Lookups by parent
 * compare IDs as integers parsed from strings, so a non-numeric ID throws NumberFormatException.
 */
package com.norravel.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.entity.HelpEntity;
import com.norravel.entity.JobCategory;
import com.norravel.entity.Salary;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonUtils {
	private static List<JobCategory> cacheAllJobType = null;
	private static List<JobCategory> cacheAllAreas =null;
	/**
	 * Nulling both caches makes the next job or area lookup reload its file.
	 */
	public static void clearCache(){
		cacheAllAreas=null;
		cacheAllJobType=null;
	}
	/**
	 * Reads and parses the file on each call, without the cache, and keeps only entries whose
	 * parentID parses to 0.
	 */
	public List<JobCategory> parseUserFromJson(String url) {
		String jsonData = StreamTool.readSDFile(url);
		Type listType = new TypeToken<List<JobCategory>>() {
		}.getType();
		List<JobCategory> list = new ArrayList<JobCategory>();
		Gson gson = new Gson();
		list = gson.fromJson(jsonData, listType);
		Iterator iterator = list.iterator();
		List<JobCategory> list1 = new ArrayList<JobCategory>();
		while (iterator.hasNext()) {
			JobCategory user = (JobCategory) iterator.next();
			if (Integer.parseInt(user.getParentID()) == 0){
				list1.add(user);
			}
		}
		return list1;
	}
	
	/**
	 * Returns the children of one parent, e.g. aInfo "3" collects the job types whose parentID
	 * parses to 3; the result is empty when none match.
	 */
	public static List<JobCategory> getJobBy(String aInfo) {
		if (cacheAllJobType == null){
			cacheAllJobType = LoadEntityFromFile("GetJobType.json");
		}
		List<JobCategory> list1 = new ArrayList<JobCategory>();
		for (JobCategory user : cacheAllJobType) {
			if (Integer.parseInt(user.getParentID()) == Integer.parseInt(aInfo)){
				list1.add(user);
			}
		}
		return list1;
	}

	public static JobCategory getJobCategory(String name) {
		// An empty name returns null without loading the file; otherwise the first entry whose
		// name equals it is returned, or null.
		if (!"".equals(name)) {
			if (cacheAllJobType == null){
				cacheAllJobType = LoadEntityFromFile("GetJobType.json");
			}
			for (JobCategory user : cacheAllJobType) {
				if (user.getName().equals(name))
					return user;
			}
		}
		return null;
	}

	public static String getJobByName(CharSequence aInfo) {
		if (cacheAllJobType == null){
			cacheAllJobType = LoadEntityFromFile("GetJobType.json");
		}
		for (JobCategory user : cacheAllJobType) {
			// contentEquals lets any CharSequence, such as widget text, match a name; entries with
			// a null name are skipped, and no match yields "".
			if (user.getName() != null && aInfo != null && user.getName().contentEquals(aInfo)){
				return user.getId();
			}
		}
		return "";
	}

	public static HelpEntity GetHelpEntity(String aInfo) {
		String jsonData = StreamTool.readSDFile(aInfo);
		System.out.println("jsonData"+jsonData);
		Type listType = new TypeToken<HelpEntity>() {
		}.getType();
		Gson gson = new Gson();
		// The help file holds one object, not a list, so it parses into a single HelpEntity.
		HelpEntity help = gson.fromJson(jsonData, listType);
		System.out.println("HelpEntity"+help.getCompanyService().getEmail());
		return help;
	}
	/**
	 * Parses the given JSON text, not a file, and copies the elements in order into a new list.
	 */
	public List<Salary> getJobByPay(String jsonData) {
		Type listType = new TypeToken<List<Salary>>() {
		}.getType();
		List<Salary> list = new ArrayList<Salary>();
		Gson gson = new Gson();
		list = gson.fromJson(jsonData, listType);
		Iterator iterator = list.iterator();
		List<Salary> list1 = new ArrayList<Salary>();
		while (iterator.hasNext()) {
			Salary user = (Salary) iterator.next();
			list1.add(user);
		}
		return list1;
	}

	/**
	 * The area list shares LoadEntityFromFile with job types and is cached separately in
	 * cacheAllAreas.
	 */
	private static List<JobCategory> getAllArea() {
		if(cacheAllAreas==null){
			cacheAllAreas= LoadEntityFromFile("GetArae.json");
		}
		return cacheAllAreas;
	}

	private static List<JobCategory> LoadEntityFromFile(String filename) {
		String Json = StreamTool.readSDFile(filename);
		Type listType = new TypeToken<List<JobCategory>>() {}.getType();
		Gson gson = new Gson();
		List<JobCategory> result = gson.fromJson(Json, listType);
		return result;
	}

	/**
	 * 根据 父编号获得地区
	 * 
	 * @param aInfo
	 */
	public static List<JobCategory> getAreaByParentId(int aInfo) {
		List<JobCategory> areas = getAllArea();
		List<JobCategory> list = new ArrayList<JobCategory>();
		Iterator it=areas.iterator();
		while (it.hasNext()) {
		 JobCategory user = (JobCategory) it.next();
			// Keeps areas whose parsed parentID equals aInfo, e.g. 0 yields the top-level areas.
			if (Integer.parseInt(user.getParentID()) == aInfo){
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * 根据地区名字获得地区 ID
	 * 
	 * @param aInfo
	 */
	public static int getAreaIDByAreaName(String aInfo) {
		List<JobCategory> areas = getAllArea();
		int temp = 0;
		for (JobCategory user : areas) {
			// A substring match where the first area in file order wins, so "Lake" matches "Lake
			// District"; an empty aInfo matches the first area, and 0 is returned when nothing
			// matches.
			if (user.getName().contains(aInfo)) {
				temp = Integer.parseInt(user.getId());
				break;
			}
		}
		return temp;
	}

	/**
	 * 根据地区 编号获得地区
	 * 
	 * @param AreaID
	 */
	public static JobCategory getAreaByID(String AreaID) {
		List<JobCategory> areas = getAllArea();
		for (JobCategory user : areas) {
			// Compares IDs as exact strings and returns null when no area has that ID.
			if (user.getId().equals(AreaID)) {
				return user;
			}
		}
		return null;
	}

}
