/*
 * Plain data holder for a student-side error report. Its four constructors fill two separate
 * groups of fields: the book, unit, question, subject and module codes, or the user, school, app,
 * work and free extra fields. Fields a constructor does not set stay null. Only subjectCode
 * belongs to both groups. bookCode, unitCode, queId and module have getters but no setters, so
 * they are fixed once the object is built.
 */
package com.iflytek.icola.student.modules.feedback.vo.model;

/** 学生端报错需要的数据 */
public class ReportErrorModel {

  private String bookCode;

  private String unitCode;

  private String queId;
  // 学科
  private String subjectCode;
  /** 模块号 */
  private String module;

  private String userName;
  /** 用户账号 */
  private String account;
  /** 学校 */
  private String schoolName;

  private String appName;

  private String workType;

  private String wrongType;
  private String extra1;
  private String extra2;
  private String extra3;
  private String workId;

  // 学生端练习等失败返回错误
  public ReportErrorModel(
      String bookCode, String unitCode, String subjectCode, String module) {
    // Leaves queId, workId and every user or work field null.
    this.bookCode = bookCode;
    this.unitCode = unitCode;
    this.subjectCode = subjectCode;
    this.module = module;
  }
  /**
   * Same as the four-argument constructor but also sets queId.
   */
  public ReportErrorModel(
          String bookCode, String unitCode, String queId, String subjectCode, String module) {
    this.bookCode = bookCode;
    this.unitCode = unitCode;
    this.queId = queId;
    this.subjectCode = subjectCode;
    this.module = module;
  }


  /**
   * Fills only the user and work group, so bookCode, unitCode, queId, module and workId stay null.
   */
  public ReportErrorModel(
      String subjectCode,
      String userName,
      String account,
      String schoolName,
      String appName,
      String workType,
      String wrongType,
      String extra1,
      String extra2,
      String extra3) {
    this.subjectCode = subjectCode;
    this.userName = userName;
    this.account = account;
    this.schoolName = schoolName;
    this.appName = appName;
    this.workType = workType;
    this.wrongType = wrongType;
    this.extra1 = extra1;
    this.extra2 = extra2;
    this.extra3 = extra3;
  }
  /**
   * Same as the ten-argument constructor plus workId. All eleven arguments are Strings, so
   * swapping two of them still compiles and stores values in the wrong fields.
   */
  public ReportErrorModel(
          String subjectCode,
          String userName,
          String account,
          String schoolName,
          String appName,
          String workType,
          String wrongType,
          String extra1,
          String extra2,
          String extra3,
          String workId) {
    this.subjectCode = subjectCode;
    this.userName = userName;
    this.account = account;
    this.schoolName = schoolName;
    this.appName = appName;
    this.workType = workType;
    this.wrongType = wrongType;
    this.extra1 = extra1;
    this.extra2 = extra2;
    this.extra3 = extra3;
    this.workId = workId;
  }

  /**
   * bookCode, unitCode, module and queId can only be set through a constructor.
   */
  public String getBookCode() {
    return bookCode;
  }

  public String getUnitCode() {
    return unitCode;
  }

  public String getSubjectCode() {
    return subjectCode;
  }


  public String getModule() {
    return module;
  }

  public String getQueId() {
    return queId;
  }

  /**
   * subjectCode is set by every constructor and is the only field shared by both groups.
   */
  public void setSubjectCode(String subjectCode) {
    this.subjectCode = subjectCode;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getSchoolName() {
    return schoolName;
  }

  public void setSchoolName(String schoolName) {
    this.schoolName = schoolName;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getWorkType() {
    return workType;
  }

  public void setWorkType(String workType) {
    this.workType = workType;
  }

  public String getWrongType() {
    return wrongType;
  }

  public void setWrongType(String wrongType) {
    this.wrongType = wrongType;
  }

  public String getExtra1() {
    return extra1;
  }

  public void setExtra1(String extra1) {
    this.extra1 = extra1;
  }

  public String getExtra2() {
    return extra2;
  }

  public void setExtra2(String extra2) {
    this.extra2 = extra2;
  }

  public String getExtra3() {
    return extra3;
  }

  public void setExtra3(String extra3) {
    this.extra3 = extra3;
  }

  public String getWorkId() {
    return workId;
  }

  public void setWorkId(String workId) {
    this.workId = workId;
  }
}
