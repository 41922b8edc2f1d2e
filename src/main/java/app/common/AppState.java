/*
 * Static fields that act as global state shared by every screen. The adapters read type,
 * categoryId, textSize and allQuestions when they draw, so each must be set before a list that
 * depends on it is shown.
 */
package app.common;

import java.util.ArrayList;

import mantra.bhartiyasamvidhan.Question;

public class AppState
{
	public static int textSize,categoryId;
	public static int chapterIndex,questionCount;
	public static int correctCount;
	public static int wrongCount;
	public static String titlesKey = "titles";
	public static String dataKey = "data";
	public static String subDataKey = "sub_data";	
	public static String oueOneKey = "oue_one";
	
	public static ArrayList<Question> allQuestions;
	public static String titleTable="";
	public static String selectedSection = "";
	public static String selectedData = "";
	public static String type = "";

}
