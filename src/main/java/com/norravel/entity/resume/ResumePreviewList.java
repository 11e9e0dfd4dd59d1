/*
 * Holds one resume as shown in a preview: personal and contact details, many attributes stored as
 * an int beside a String name, expected job settings, the work, education and training lists,
 * integer completion and open flags, and a BackResult. No method computes anything: each getter
 * returns one field and each setter overwrites one field. Unset ints therefore read 0, and unset
 * Strings and lists read null. Two accessor pairs, getBirthplaceName/setBirthplaceName and
 * getBirthplace1Name/setBirthplace1Name, share the Birthplace1Name field.
 */
package com.norravel.entity.resume;

import com.norravel.entity.BackResult;

import java.util.List;

public class ResumePreviewList {
    /**
     * This is a primitive int, so an unset key reads 0 rather than null.
     */
    private int ID;//简历主键
    private String IDPhoto;//头像地址
    private String IDPhotoYT;//原图地址
    private String TrueName;
    /**
     * Marriged, Sex, WorkStatus and similar fields pair an int with a String name field. The class
     * stores both as given and never derives one from the other, so a caller that sets only the
     * int leaves the name null.
     */
    private int Marriged;//是否婚嫁
    private String MarrigedName;//是否婚嫁
    private String Mobile;//手机号
    private int Sex;
    private String SexName;
    private int WorkStatus;//在职状态
    private String WorkStatusName;//在职状态
    /**
     * Birthplace1 and Birthplace1Name are set independently. Birthplace1Name2 is a separate String
     * with no int partner.
     */
    private int Birthplace1;//生源地第一级（省ID）
    private String Birthplace1Name;
    private String Birthplace1Name2;
    /**
     * PersonalAdd is the only int among the residence fields. PersonalAddName and PersonalAddName2
     * are both free Strings with no link to it in this class.
     */
    private int PersonalAdd;//现居住地，省
    private String PersonalAddName2;//现居住地 市
    private String PersonalAddName;
    private int WorkSeniority;//工作年限
    private String WorkSeniorityName;//工作年限
    private int EduLevel;//学历能力
    private String EduLevelName;//学历名称
    /**
     * BirthDate is kept as a String with no parsing or format check, so any text a setter receives
     * is returned unchanged.
     */
    private String BirthDate;//出生时间
    private int ExpOfAddress;// 期望工作地
    private String ExpOfAddressName;//期望工作地
    private int ExpOfTrade;//期望行业
    private String ExpOfTradeName;//期望行业
    private int ExpOfPosition;//期望职位
    private String ExpOfPositionName;//期望职位

    /**
     * JobNature and ExpOfJobNature are distinct pairs, and setting one leaves the other untouched.
     */
    private int JobNature;// 工作性质
    private String JobNatureName;// 工作性质

    private int ExpOfJobNature;// 期望工作性质
    private String ExpOfJobNatureName;// 期望工作性质

    /**
     * The getter and setter for ExpOfSalary are split around the IDPhotoYT accessors, but they
     * still read and write only this field.
     */
    private int ExpOfSalary;//期望薪资
    private String ExpOfSalaryName;//期望薪资
    /**
     * IDCardNumber, RecruitTypeName, QQ and Weixin are plain Strings with no int counterpart and
     * no format check.
     */
    private String IDCardNumber;
    private String RecruitTypeName;
    private String QQ;
    private String Weixin;


    /**
     * These lists hold the references passed to the setters, and the getters hand back the same
     * lists, so edits through either side are shared.
     */
    private List<PerWorksInfo> PerWorks;
    private List<PerEducationsInfo> PerEducations;
    private List<PerTrainsInfo> PerTrains;

    /**
     * The completion flags are plain ints set by callers, and none is computed from the lists
     * above. WorkFinish can therefore disagree with PerWorks unless the caller sets both.
     */
    private int JobIntentFinish;
    private int EduFinish;
    private int WorkFinish;
    private int TrainFinish;
    private int OpenStatus;
    private int BasicFinish;

    /**
     * The field has the same name as its type. Inside this class a bare BackResult in an
     * expression means the field, so static members of the type need com.norravel.entity.BackResult.
     */
    private BackResult BackResult;

    public String getQQ() {
        return QQ;
    }

    /**
     * setQQ, setIDCardNumber, setIDPhoto and setIDPhotoYT need "this." because each parameter has
     * the field's exact name. Without it, the assignment would write the parameter to itself.
     */
    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public com.norravel.entity.BackResult getBackResult() {
        return BackResult;
    }

    public void setBackResult(com.norravel.entity.BackResult backResult) {
        BackResult = backResult;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getWorkStatus() {
        return WorkStatus;
    }

    public void setWorkStatus(int workStatus) {
        WorkStatus = workStatus;
    }

    /**
     * getBirthplaceName reads Birthplace1Name, the same field that getBirthplace1Name returns.
     */
    public String getBirthplaceName() {
        return Birthplace1Name;
    }

    /**
     * This setter writes Birthplace1Name, so it overwrites whatever setBirthplace1Name stored, and
     * the reverse also holds.
     */
    public void setBirthplaceName(String birthplaceName) {
        Birthplace1Name = birthplaceName;
    }

    /**
     * This returns the name String only; the int is read with getPersonalAdd.
     */
    public String getPersonalAddName() {
        return PersonalAddName;
    }

    public void setPersonalAddName(String personalAddName) {
        PersonalAddName = personalAddName;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }


    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(String IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public String getWorkSeniorityName() {
        return WorkSeniorityName;
    }

    public void setWorkSeniorityName(String workSeniorityName) {
        WorkSeniorityName = workSeniorityName;
    }

    public String getMarrigedName() {
        return MarrigedName;
    }

    public void setMarrigedName(String marrigedName) {
        MarrigedName = marrigedName;
    }

    public String getExpOfAddressName() {
        return ExpOfAddressName;
    }

    public void setExpOfAddressName(String expOfAddressName) {
        ExpOfAddressName = expOfAddressName;
    }

    public String getExpOfTradeName() {
        return ExpOfTradeName;
    }

    public void setExpOfTradeName(String expOfTradeName) {
        ExpOfTradeName = expOfTradeName;
    }

    public String getExpOfPositionName() {
        return ExpOfPositionName;
    }

    public void setExpOfPositionName(String expOfPositionName) {
        ExpOfPositionName = expOfPositionName;
    }

    public int getExpOfSalary() {
        return ExpOfSalary;
    }

    public String getIDPhotoYT() {
        return IDPhotoYT;
    }

    public void setIDPhotoYT(String IDPhotoYT) {
        this.IDPhotoYT = IDPhotoYT;
    }

    public void setExpOfSalary(int expOfSalary) {
        ExpOfSalary = expOfSalary;
    }

    public String getRecruitTypeName() {
        return RecruitTypeName;
    }

    public void setRecruitTypeName(String recruitTypeName) {
        RecruitTypeName = recruitTypeName;
    }

    public List<PerWorksInfo> getPerWorks() {
        return PerWorks;
    }

    public void setPerWorks(List<PerWorksInfo> perWorks) {
        PerWorks = perWorks;
    }

    public List<PerEducationsInfo> getPerEducations() {
        return PerEducations;
    }

    public void setPerEducations(List<PerEducationsInfo> perEducations) {
        PerEducations = perEducations;
    }

    public List<PerTrainsInfo> getPerTrains() {
        return PerTrains;
    }

    public void setPerTrains(List<PerTrainsInfo> perTrains) {
        PerTrains = perTrains;
    }

    public int getJobIntentFinish() {
        return JobIntentFinish;
    }

    public void setJobIntentFinish(int jobIntentFinish) {
        JobIntentFinish = jobIntentFinish;
    }

    public int getEduFinish() {
        return EduFinish;
    }

    public void setEduFinish(int eduFinish) {
        EduFinish = eduFinish;
    }

    public int getWorkFinish() {
        return WorkFinish;
    }

    public void setWorkFinish(int workFinish) {
        WorkFinish = workFinish;
    }

    public int getTrainFinish() {
        return TrainFinish;
    }

    public void setTrainFinish(int trainFinish) {
        TrainFinish = trainFinish;
    }

    /**
     * OpenStatus is a bare int, and any value a caller sets is stored with no range check.
     */
    public int getOpenStatus() {
        return OpenStatus;
    }

    public void setOpenStatus(int openStatus) {
        OpenStatus = openStatus;
    }

    public int getBasicFinish() {
        return BasicFinish;
    }

    public void setBasicFinish(int basicFinish) {
        BasicFinish = basicFinish;
    }

    public String getIDPhoto() {//头像地址
        return IDPhoto;
    }

    public void setIDPhoto(String IDPhoto) {//头像地址
        this.IDPhoto = IDPhoto;
    }

    public int getID() {//简历主键
        return ID;
    }

    /**
     * The parameter iD differs in case from the field ID, so the bare assignment reaches the field
     * without "this."
     */
    public void setID(int iD) {//简历主键
        ID = iD;
    }

    public String getSexName() {
        return SexName;
    }

    public void setSexName(String sexName) {
        SexName = sexName;
    }

    public int getBirthplace1() {//生源地第一级（省ID）
        return Birthplace1;
    }

    public void setBirthplace1(int birthplace1) {//生源地第一级（省ID）
        Birthplace1 = birthplace1;
    }

    public String getBirthplace1Name2() {
        return Birthplace1Name2;
    }

    public void setBirthplace1Name2(String birthplace1Name2) {
        Birthplace1Name2 = birthplace1Name2;
    }

    public int getPersonalAdd() {
        return PersonalAdd;
    }

    public void setPersonalAdd(int personalAdd) {
        PersonalAdd = personalAdd;
    }

    /**
     * PersonalAddName2 has its own accessor pair, and setting PersonalAddName does not touch it.
     */
    public String getPersonalAddName2() {
        return PersonalAddName2;
    }

    public void setPersonalAddName2(String personalAddName2) {
        PersonalAddName2 = personalAddName2;
    }

    public int getWorkSeniority() {//工作年限
        return WorkSeniority;
    }

    public void setWorkSeniority(int workSeniority) {//工作年限
        WorkSeniority = workSeniority;
    }

    /**
     * This returns the int only; the matching text comes from getMarrigedName.
     */
    public int getMarriged() {//是否婚嫁
        return Marriged;
    }

    public void setMarriged(int marriged) {//是否婚嫁
        Marriged = marriged;
    }

    public int getEduLevel() {//学历能力
        return EduLevel;
    }

    public void setEduLevel(int eduLevel) {//学历能力
        EduLevel = eduLevel;
    }

    /**
     * This returns the text name only. The int level comes from getEduLevel and may differ from it
     * if only one of the two was set.
     */
    public String getEduLevelName() {//学历名称
        return EduLevelName;
    }

    public void setEduLevelName(String eduLevelName) {//学历名称
        EduLevelName = eduLevelName;
    }

    public String getWorkStatusName() {//在职状态
        return WorkStatusName;
    }

    public void setWorkStatusName(String workStatusName) {//在职状态
        WorkStatusName = workStatusName;
    }


    /**
     * This getter reads the same field as getBirthplaceName, so either getter reflects the last
     * write through either setter.
     */
    public String getBirthplace1Name() {
        return Birthplace1Name;
    }

    public void setBirthplace1Name(String birthplace1Name) {
        Birthplace1Name = birthplace1Name;
    }

    public int getExpOfAddress() {// 期望工作地
        return ExpOfAddress;
    }

    public void setExpOfAddress(int expOfAddress) {// 期望工作地
        ExpOfAddress = expOfAddress;
    }

    public int getExpOfTrade() {//期望行业
        return ExpOfTrade;
    }

    public void setExpOfTrade(int expOfTrade) {//期望行业
        ExpOfTrade = expOfTrade;
    }

    public int getExpOfPosition() {//期望职位
        return ExpOfPosition;
    }

    public void setExpOfPosition(int expOfPosition) {//期望职位
        ExpOfPosition = expOfPosition;
    }

    //期望薪资
    public String getExpOfSalaryName() {
        return ExpOfSalaryName;
    }


    //期望薪资
    public void setExpOfSalaryName(String expOfSalaryName) {
        ExpOfSalaryName = expOfSalaryName;
    }

    public int getJobNature() {
        return JobNature;
    }

    public void setJobNature(int jobNature) {
        JobNature = jobNature;
    }

    public String getJobNatureName() {
        return JobNatureName;
    }

    public void setJobNatureName(String jobNatureName) {
        JobNatureName = jobNatureName;
    }

    /**
     * This reads the expected job nature, which is kept apart from the JobNature value read by
     * getJobNature.
     */
    public int getExpOfJobNature() {
        return ExpOfJobNature;
    }

    public void setExpOfJobNature(int expOfJobNature) {
        ExpOfJobNature = expOfJobNature;
    }

    public String getExpOfJobNatureName() {
        return ExpOfJobNatureName;
    }

    public void setExpOfJobNatureName(String expOfJobNatureName) {
        ExpOfJobNatureName = expOfJobNatureName;
    }
}
