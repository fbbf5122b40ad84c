/*
 * Turns user actions into analytics log entries. Each public static method builds one
 * AnalyticsEvent from an event id and module id taken from AnalyticsConstants, plus, for many
 * methods, a fresh HashMap of extra fields, and hands it to addEvent, which forwards it to
 * AnalyticsHelper.addEventLog. The nested classes only group these methods by screen or homework
 * kind and hold no mutable state. Each call allocates its own map, so calls can come in any order
 * and do not affect one another. The three subject groups fix the subject code inside the method,
 * while the homework-kind groups take it from the caller.
 */
package com.iflytek.icola.student.app;

import com.iflytek.icola.analytics.AnalyticsEvent;
import com.iflytek.icola.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来统一存储项目中写的代码埋点
 * 方便统一修改
 *
 */
public final class StudentAnalyticsEvent {
	private StudentAnalyticsEvent() {
	}

	/**
	 * Every public method in the nested groups ends here, so this is the one place that decides
	 * where events go; it adds no fields and does no filtering of its own.
	 */
	private static void addEvent(AnalyticsEvent analyticsEvent) {
		AnalyticsHelper.addEventLog(analyticsEvent);
	}

	public static final class Login {
		private Login() {
		}

		/**
		 * The only MODULE_ID field that a method reads: loginSuccess passes it, while the other
		 * groups name the AnalyticsConstants.ModuleId constant directly, so editing their
		 * MODULE_ID fields does not change what gets logged.
		 */
		private static final String MODULE_ID = AnalyticsConstants.ModuleId.LOGIN;

		public static void loginSuccess() {
			// Built without a data map, so the login event carries only its event id and module
			// id.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.LoginEventId.LOGIN, MODULE_ID);
			StudentAnalyticsEvent.addEvent(analyticsEvent);
		}
	}

	public static final class Math {
		private Math() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.MATH;

		/**
		 * 数学专项训练
		 */
		public static void clickMathTraining() {
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.MathEventId.CLICK_MATH_TRAINING, AnalyticsConstants.ModuleId.MATH);
			addEvent(analyticsEvent);
		}

		/**
		 * 做数学作业
		 */
		public static void clickDoMathHomework(int workType) {
			// A fresh map is built for each call. workType is autoboxed and stored without a
			// check, and the subject code is fixed to "02" here rather than taken from the caller,
			// so this method always records math.
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, "02");
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.MathEventId.CLICK_DO_MATH_HOMEWORK, AnalyticsConstants.ModuleId.MATH, map);
			addEvent(analyticsEvent);
		}

		/**
		 * 查看数学作业成绩单
		 */
		public static void lookMathHomeworkReport(int workType) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, "02");
			// Same two fields as clickDoMathHomework; only the event id LOOK_MATH_HOMEWORK_REPORT
			// separates viewing the report from starting the homework.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.MathEventId.LOOK_MATH_HOMEWORK_REPORT, AnalyticsConstants.ModuleId.MATH, map);
			addEvent(analyticsEvent);
		}

		public static void clickRapidCalcMathReviseHw() {
			// Logged without a data map, unlike the two homework events in this group that take a
			// work type.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.MathEventId.CLICK_RAPID_CALC_MATH_REVISE_HW, AnalyticsConstants.ModuleId.MATH);
			addEvent(analyticsEvent);
		}
	}

	public static final class English {
		private English() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.ENGLISH;

		/**
		 * 英语专项训练
		 */
		public static void clickEnglishTraining() {
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.EnglishEventId.CLICK_ENGLISH_TRAINING, AnalyticsConstants.ModuleId.ENGLISH);
			addEvent(analyticsEvent);
		}

		/**
		 * 做英语作业
		 */
		public static void clickDoEnglishHomework(int workType) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			// English fixes the subject code to "03"; otherwise the payload matches the math
			// homework events field for field.
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, "03");
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.EnglishEventId.CLICK_DO_ENGLISH_HOMEWORK, AnalyticsConstants.ModuleId.ENGLISH, map);
			addEvent(analyticsEvent);
		}

		/**
		 * 查看英语作业成绩单
		 */
		public static void lookEnglishHomeworkReport(int workType) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, "03");
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.EnglishEventId.LOOK_ENGLISH_HOMEWORK_REPORT, AnalyticsConstants.ModuleId.ENGLISH, map);
			addEvent(analyticsEvent);
		}
	}

	public static final class Chinese {
		private Chinese() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.CHINESE;

		/**
		 * 语文专项训练
		 */
		public static void clickChineseTraining() {
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ChineseEventId.CLICK_CHINESE_TRAINING, AnalyticsConstants.ModuleId.CHINESE);
			addEvent(analyticsEvent);
		}

		/**
		 * 做语文作业
		 */
		public static void clickDoChineseHomework(int workType) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			// Chinese fixes the subject code to "01". Together with "02" for math and "03" for
			// English, these are the only hard-coded subject codes in the class.
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, "01");
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ChineseEventId.CLICK_DO_CHINESE_HOMEWORK, AnalyticsConstants.ModuleId.CHINESE, map);
			addEvent(analyticsEvent);
		}

		/**
		 * 查看语文作业成绩单
		 */
		public static void lookChineseHomeworkReport(int workType) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, "01");
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ChineseEventId.LOOK_CHINESE_HOMEWORK_REPORT, AnalyticsConstants.ModuleId.CHINESE, map);
			addEvent(analyticsEvent);
		}
	}

	public static final class Mine {
		private Mine() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.MINE;

		/**
		 * 分享APP给朋友方式统计
		 */
		public static void clickShareAPP(String shareType) {
			Map<String, Object> map = new HashMap<>();
			// shareType is stored as passed, with no check against AnalyticsConstants.ShareType. A
			// null value is kept, because HashMap accepts null values.
			map.put(AnalyticsConstants.DataKey.SHARE_TYPE, shareType);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.MineEventId.CLICK_SHATE_APP, AnalyticsConstants.ModuleId.MINE, map);
			addEvent(analyticsEvent);
		}

		/**
		 * 接入速算之劈，点击次数统计
		 */
		public static void clickSuSuanZhiPi() {
			// Same method name as XueTang.clickSuSuanZhiPi, but this one logs
			// MineEventId.CLICK_SU_SUAN_ZHI_PI under module "2005" rather than the "2007" event.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.MineEventId.CLICK_SU_SUAN_ZHI_PI, AnalyticsConstants.ModuleId.MINE);
			addEvent(analyticsEvent);
		}
	}

	public static final class ClassCircle {
		private ClassCircle() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.ClassCircle;

		/**
		 * 进入班级圈,Notify
		 */
		public static void clickClassCircle() {
			// Logs CLICK_CLASS_CIRCLE_NOTIFY_ITEM with no data map; clicks on a category go
			// through clickSomeClassifications instead.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ClassCircleEventId.CLICK_CLASS_CIRCLE_NOTIFY_ITEM, AnalyticsConstants.ModuleId.ClassCircle);
			addEvent(analyticsEvent);
		}

		/**
		 * 班级圈某个分类被点击
		 *
		 * @param index 点击的分类 ，第一个参数为 01 02 03 ...
		 */
		public static void clickSomeClassifications(int index) {
			Map<String, Object> map = new HashMap<>();
			// The index becomes text by prefixing "0": index 1 gives "01" and 3 gives "03", but 12
			// gives "012" and 0 gives "00".
			map.put(AnalyticsConstants.DataKey.CLASSIFY, "0" + index);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(
					AnalyticsConstants.ClassCircleEventId.CLICK_CLASS_CIRCLE_SOME_CLASSIFICATIONS,
					AnalyticsConstants.ModuleId.ClassCircle,
					map
			);
			addEvent(analyticsEvent);
		}

	}

	/**
	 * 2007 上课模块下面的一些事件
	 */
	public static final class XueTang {
		private XueTang() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.XueTang;

		/**
		 * 速算之劈
		 */
		public static void clickSuSuanZhiPi() {
			// Each method in this group sends its AnalyticsConstants.XueTang id under module
			// "2007" with no data map. The holder must be named in full, because an unqualified
			// XueTang here means this class.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.XueTang.CLICK_XUETANG_SU_SUAN_ZHI_PI, AnalyticsConstants.ModuleId.XueTang);
			addEvent(analyticsEvent);
		}

		/**
		 * 趣味英语
		 */
		public static void clickEnglishZaoWanTing() {
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.XueTang.CLICK_XUETANG_ZAP_WAN_TING, AnalyticsConstants.ModuleId.XueTang);
			addEvent(analyticsEvent);
		}

		/**
		 * 汉字笔顺
		 */
		public static void clickHanZiBiShun() {
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.XueTang.CLICK_HAN_ZI_BI_SHUN, AnalyticsConstants.ModuleId.XueTang);
			addEvent(analyticsEvent);
		}

		public static void clickSelfLearning() {
			// Logs CLICK_SELF_LEARNING, which no other method in this class sends.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.XueTang.CLICK_SELF_LEARNING, AnalyticsConstants.ModuleId.XueTang);
			addEvent(analyticsEvent);
		}

		/**
		 * 点击我的错题本
		 */
		public static void clickErrorBook() {
			// Error-book clicks are counted under module "2007" here, not under any homework
			// module.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.XueTang.CLICK_ERROR_BOOK, AnalyticsConstants.ModuleId.XueTang);
			addEvent(analyticsEvent);
		}
	}

	/**
	 * 彩图作业
	 */
	public static final class ColorfulWork {
		private ColorfulWork() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.ColorfulWork;

		public static void clickHomeworkReport(int workType, String subjectCode) {
			// workType and subjectCode go into the map as passed; a null subjectCode stays in the
			// map as a null value rather than being dropped.
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ColorfulWork.CLICK_COLORFUL_WORK_REPORT, AnalyticsConstants.ModuleId.ColorfulWork, map);
			addEvent(analyticsEvent);
		}

		public static void clickDoHomework(int workType, String subjectCode) {
			// Same payload as clickHomeworkReport; the two are told apart only by the
			// colorful-work event id.
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ColorfulWork.CLICK_COLORFUL_WORK_DO_HOMEWORK, AnalyticsConstants.ModuleId.ColorfulWork, map);
			addEvent(analyticsEvent);
		}

		public static void clickRedo(String subjectCode) {
			// Redo carries just the subject code, so unlike the other two colorful-work events it
			// records no work type.
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ColorfulWork.CLICK_REDO, AnalyticsConstants.ModuleId.ColorfulWork, map);
			addEvent(analyticsEvent);
		}
	}

	/**
	 * 首页打卡模块
	 */
	public static final class ClockWork {
		private ClockWork() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.ClockHomework;

		public static void clickClockHomework() {
			// The entry click on the clock module is logged with no data map; the later clock
			// steps below add the subject code.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ClockHomework.CLICK_CLOCK_HOMEWORK, AnalyticsConstants.ModuleId.ClockHomework);
			addEvent(analyticsEvent);
		}

		public static void clickClockHomeworkItem(String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ClockHomework.CLICK_CLOCK_HOMEWORK_ITEM, AnalyticsConstants.ModuleId.ClockHomework, map);
			addEvent(analyticsEvent);
		}

		public static void clickJoinClockAndSubmit(String subjectCode,int resourceType) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			// resourceType is autoboxed and stored under resource_type; this is the only event in
			// the class that sends that key.
			map.put(AnalyticsConstants.DataKey.RESOURCE_TYPE, resourceType);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ClockHomework.CLICK_JOIN_CLOCK_AND_SUBMIT, AnalyticsConstants.ModuleId.ClockHomework, map);
			addEvent(analyticsEvent);
		}

		public static void clickLookSomedayClockDetail(String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			// Sends CLICK_SOMEDAY_CLOCK_HOMEWORK_, the fourth clock id, with only the subject
			// code.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ClockHomework.CLICK_SOMEDAY_CLOCK_HOMEWORK_, AnalyticsConstants.ModuleId.ClockHomework, map);
			addEvent(analyticsEvent);
		}
	}

	/**
	 * 拍照题作业
	 */
	public static final class AnswerCard {
		private AnswerCard() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.AnswerCardWork;

		public static void clickHomeworkReport(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			// The module id and report id here have the same values as the colorful-work report
			// event, so the work type and subject code are the only data that vary with the call.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.AnswerCardId.CLICK_ANSWER_CARD_WORK_REPORT, AnalyticsConstants.ModuleId.AnswerCardWork, map);
			addEvent(analyticsEvent);
		}

		public static void clickDoHomework(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.AnswerCardId.CLICK_ANSWER_CARD_WORK_DO_HOMEWORK, AnalyticsConstants.ModuleId.AnswerCardWork, map);
			addEvent(analyticsEvent);
		}
	}

	/**
	 * 新口算游戏
	 */
	public static final class NewRapidCalCompetition {
		private NewRapidCalCompetition() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.NEW_RAPID;

		public static void clickHomeworkReport(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			// Same map layout as the other homework-kind groups: the work type as an Integer and
			// the subject code as given.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.NewRapidCalCompetitionId.CLICK_NEW_RAPID_WORK_REPORT, AnalyticsConstants.ModuleId.NEW_RAPID, map);
			addEvent(analyticsEvent);
		}

		public static void clickDoHomework(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.NewRapidCalCompetitionId.CLICK_NEW_RAPID_WORK_DO_HOMEWORK, AnalyticsConstants.ModuleId.NEW_RAPID, map);
			addEvent(analyticsEvent);
		}
	}

	/**
	 * 复习作业
	 */
	public static final class ReviseHomeWork {
		private ReviseHomeWork() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.ReviseWork;

		public static void clickReviseDoHomework(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			// Revise homework has only a do-homework event, and its id CLICK_REVISE_WORK is not
			// shared with the other homework kinds.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.ReviseWorkId.CLICK_REVISE_WORK, AnalyticsConstants.ModuleId.ReviseWork, map);
			addEvent(analyticsEvent);
		}

	}

	/**
	 * 个性化作业
	 */
	public static final class PersonalizedExerciseHomeWork {
		private PersonalizedExerciseHomeWork() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.Personalized_Exercise;

		public static void clickPersonalizedExerciseDoHomework(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			// Both personalized events carry the same two fields; only the event id differs
			// between doing the work and viewing its report.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.PersonalizedExerciseId.CLICK_PERSONALIZED_EXERCISE_DO_HOMEWORK, AnalyticsConstants.ModuleId.Personalized_Exercise, map);
			addEvent(analyticsEvent);
		}

		public static void clickPersonalizedExerciseReport(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.PersonalizedExerciseId.CLICK_PERSONALIZED_EXERCISE_WORK_REPORT, AnalyticsConstants.ModuleId.Personalized_Exercise, map);
			addEvent(analyticsEvent);
		}
	}

	/**
	 * 首页 我的智能豆
	 */
	public static final class HomeWorkPage {
		private HomeWorkPage() {
		}

		private static final String MODULE_ID = AnalyticsConstants.ModuleId.HOME_WORK;

		public static void clickMySmartBean() {
			// The smart-bean click carries no data map and is logged under module HOME_WORK.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.HomeWorkPageId.CLICK_MY_SMART_BEAN, AnalyticsConstants.ModuleId.HOME_WORK);
			addEvent(analyticsEvent);
		}
	}

	/**
	 * 听写作业
	 */
	public static final class DictationHomework {
		private DictationHomework() {
		}

		/**
		 * ModuleId has no dictation entry, so this group reuses HOME_WORK, and its methods pass
		 * that constant directly.
		 */
		private static final String MODULE_ID = AnalyticsConstants.ModuleId.HOME_WORK;

		public static void clickHomeworkReport(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			// Uses DictationHomeworkId.CLICK_GO_TO_REPORT; workType and subjectCode are stored
			// without a check, as in the other groups.
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.DictationHomeworkId.CLICK_GO_TO_REPORT, AnalyticsConstants.ModuleId.HOME_WORK, map);
			addEvent(analyticsEvent);
		}

		public static void clickDoHomework(int workType, String subjectCode) {
			Map<String, Object> map = new HashMap<>();
			map.put(AnalyticsConstants.DataKey.WORK_TYPE, workType);
			map.put(AnalyticsConstants.DataKey.SUBJECT_CODE, subjectCode);
			AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsConstants.DictationHomeworkId.CLICK_DO_WORK, AnalyticsConstants.ModuleId.HOME_WORK, map);
			addEvent(analyticsEvent);
		}
	}
}
