/*
 * Declares the HTTP endpoints the app calls on the school backend, as a Retrofit interface whose
 * implementation Retrofit generates. Each method returns a Call that sends nothing until it is
 * executed or enqueued, and each path is resolved against the client's base URL exactly as
 * written. Most methods send form-encoded fields named by @Field, three upload a file as
 * multipart, and one posts a raw JSON array. Responses are converted into the model classes, or
 * left as a JsonObject that the caller reads key by key.
 */
package com.tech.individual.interfaces;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tech.individual.model.AttandenceReportModel;
import com.tech.individual.model.BaseModel;
import com.tech.individual.model.ChangePasswordModule;
import com.tech.individual.model.ComplainListModel;
import com.tech.individual.model.ComplainTypeModel;
import com.tech.individual.model.ConsentListModel;
import com.tech.individual.model.ExamModel;
import com.tech.individual.model.ExamScheduleModel;
import com.tech.individual.model.FeeReceiptModel;
import com.tech.individual.model.FeesMonthModel;
import com.tech.individual.model.FolderNameModule;
import com.tech.individual.model.GalleryModel;
import com.tech.individual.model.HotelModel;
import com.tech.individual.model.LeaveModel;
import com.tech.individual.model.LibraryBookModel;
import com.tech.individual.model.LoginModel;
import com.tech.individual.model.LogoutModel;
import com.tech.individual.model.MonthModel;
import com.tech.individual.model.NotificationBoardModel;
import com.tech.individual.model.OnlineClassModel;
import com.tech.individual.model.OnlineClassTimeTableModel;
import com.tech.individual.model.OnlineExamListModel;
import com.tech.individual.model.OnlineExamQuestionModel;
import com.tech.individual.model.OnlineExamReportModel;
import com.tech.individual.model.PaymentRecievedModel;
import com.tech.individual.model.PtmModel;
import com.tech.individual.model.ReportCardModel;
import com.tech.individual.model.ScreteKeyModel;
import com.tech.individual.model.StudentClassworkModule;
import com.tech.individual.model.StudentDetailModel;
import com.tech.individual.model.StudentHomeworkModel;
import com.tech.individual.model.StudyMaterialModel;
import com.tech.individual.model.SubjectModel;
import com.tech.individual.model.TermListModel;
import com.tech.individual.model.TimeTableModel;
import com.tech.individual.model.UserDataDashboardModel;
import com.tech.individual.model.UserStatusModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface GetDataService {

    /**
     * Username and password go as form fields in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("apischool/login")
    Call<LoginModel> getAllLoginDetail(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("apischool/getParentChilds")
    Call<StudentDetailModel> getChildDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getStudentData")
    Call<UserDataDashboardModel> getUserData(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getStudentTimetable")
    Call<TimeTableModel> getStudentTimetable(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getStudentHomework")
    Call<StudentHomeworkModel> getStudentHomework(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getStudentClasswork")
    Call<StudentClassworkModule> getStudentClasswork(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getAssignmentDetail")
    Call<StudyMaterialModel> getAssignment(@Field("id") String id);

    /**
     * Attendance is keyed by the student session, not the student id, and the month is sent as
     * text in month_number.
     */
    @FormUrlEncoded
    @POST("apischool/attendanceReport")
    Call<AttandenceReportModel> getAttandenceReport(@Field("student_session_id") String student_session_id,@Field("month_number") String month_number);

    /**
     * Returns a raw JsonObject, so no model class fixes the response shape and callers must read
     * the keys themselves.
     */
    @FormUrlEncoded
    @POST("api/Feedetails/dueFeeList")
    Call<JsonObject> getDueFees(@Field("id") String id);

    /**
     * The parameter studentId is sent under the form key "id"; the key, not the Java name, is what
     * the server sees.
     */
    @FormUrlEncoded
    @POST("api/studentFeeApi/due_fee_months")
    Call<FeesMonthModel> getFeesMonthList(@Field("id") String studentId);

    /**
     * Exams are listed per class and section; the exam_id that getExamSchedule needs comes with
     * those two values.
     */
    @FormUrlEncoded
    @POST("apischool/getExamList")
    Call<ExamModel> getExamScheduleList(@Field("class_id") String class_id,@Field("section_id") String section_id);

    @FormUrlEncoded
    @POST("apischool/getExamSchedule")
    Call<ExamScheduleModel> getExamSchedule(@Field("id") String id,@Field("class_id") String class_id,@Field("section_id") String section_id,@Field("exam_id") String exam_id);

    @FormUrlEncoded
    @POST("apischool/getLibraryBookLists")
    Call<LibraryBookModel> getLibraryBookList(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getNotification")
    Call<NotificationBoardModel> getNotification(@Field("id") String id,@Field("type") String type);

    /**
     * getAssignment, getVideoList, getStudyMaterial, getOtherDownload and getSyllabus all decode
     * into StudyMaterialModel, so changing that model affects all five.
     */
    @FormUrlEncoded
    @POST("apischool/videoList")
    Call<StudyMaterialModel> getVideoList(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getStudyMaterial")
    Call<StudyMaterialModel> getStudyMaterial(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getOtherList")
    Call<StudyMaterialModel> getOtherDownload(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getSyllabus")
    Call<StudyMaterialModel> getSyllabus(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getStudentSubjectList")
    Call<SubjectModel> getSubject(@Field("id") String id);

    @FormUrlEncoded
    @POST("apischool/getStudentPtm")
    Call<PtmModel> getPtm(@Field("student_session_id") String student_session_id);

    /**
     * A GET with no parameters; getYear below also decodes into MonthModel, so both lists share
     * one model shape.
     */
    @GET("apischool/monthlist")
    Call<MonthModel> getMonth();

    @GET("apischool/yearList")
    Call<MonthModel> getYear();

    /**
     * Month and year are sent as strings, and the result stays a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("apischool/calendarApi")
    Call<JsonObject> getCalender(@Field("id") String id,@Field("month") String month,@Field("year") String year);

    /**
     * Takes no arguments and has no form or body annotation, unlike the form-encoded POSTs around
     * it.
     */
    @POST("apischool/getComplaintType")
    Call<ComplainTypeModel> getComplainType();

    /**
     * Every text value must be wrapped in a RequestBody by the caller, and the unnamed file Part
     * must carry its own form-field name, for example one built with
     * MultipartBody.Part.createFormData.
     */
    @Multipart
    @POST("apischool/addComplain")
    Call<BaseModel> addComplain( @Part("id") RequestBody id,@Part("complaint") RequestBody complaint,
                    @Part("name") RequestBody name, @Part("contact") RequestBody contact,
                    @Part("email") RequestBody email,@Part("description") RequestBody description,
                    @Part("note") RequestBody note,@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("apischool/complaintList")
    Call<ComplainListModel> getComplainList(@Field("id") String id);

    /**
     * The leave endpoints sit under api/StudentApi, not apischool, and are keyed by
     * student_session_id.
     */
    @FormUrlEncoded
    @POST("api/StudentApi/getStudentLeave")
    Call<LeaveModel> getStudentLeave(@Field("student_session_id") String student_session_id);

    /**
     * The dates travel as text parts, and this interface does not fix their format; the file Part
     * is named by the caller as in addComplain.
     */
    @Multipart
    @POST("api/StudentApi/applyleave")
    Call<BaseModel> applyLeave(@Part("student_session_id") RequestBody student_session_id, @Part("date_from") RequestBody date_from,
                    @Part("date_to") RequestBody date_to, @Part("description") RequestBody description,@Part MultipartBody.Part file);

    @POST("apischool/getImageFolders")
    Call<FolderNameModule> getFolderDetail();

    @FormUrlEncoded
    @POST("apischool/getGalleryImage")
    Call<GalleryModel> getGalleryImage(@Field("folder_id") String folder_id);

    @POST("apischool/getHostelList")
    Call<HotelModel> getHostel();

    /**
     * session_id is sent under the key "id" and student_id under "s_id".
     */
    @FormUrlEncoded
    @POST("apischool/getStudentFeesData")
    Call<FeeReceiptModel> getStudentFees(@Field("id") String session_id,@Field("s_id") String student_id);

    /**
     * student_id is sent under the key "stdId", which differs from the "s_id" key used by
     * getStudentFees.
     */
    @FormUrlEncoded
    @POST("apischool/getStudentFeeReceipt")
    Call<PaymentRecievedModel> getPaymentReceipt(@Field("id") String id,@Field("stdId") String student_id);

    @POST("apischool/getSchoolData")
    Call<JsonObject> getSchoolDetail();

    /**
     * A GET with no parameters that returns its result as a ScreteKeyModel.
     */
    @GET("api/Razorpay/getApikey")
    Call<ScreteKeyModel> getSecretKey();

    @FormUrlEncoded
    @POST("api/AuthApi/checkUserStatus")
    Call<UserStatusModel> checkUserStatus(@Field("user_id") String  user_id,@Field("student_id") String  student_id);

    /**
     * Stores a token for the user under user_id; both values go as plain form fields.
     */
    @FormUrlEncoded
    @POST("api/AuthApi/saveUserAccessToken")
    Call<BaseModel> setUserToken(@Field("user_id") String user_id,@Field("user_token") String user_token);

    /**
     * Posts transactionid, id and endmonth to the fee collection path, and hands back the raw
     * JsonObject reply.
     */
    @FormUrlEncoded
    @POST("api/studentFeeApi/collectFees")
    Call<JsonObject> afterPayment(@Field("transactionid") String transactionid,@Field("id") String id,@Field("endmonth") String endmonth);

    @FormUrlEncoded
    @POST("api/StudentApi/getOnlineClass")
    Call<OnlineClassModel> getOnlineClass(@Field("class_id") String class_id,@Field("section_id") String section_id);

    /**
     * Despite the method name, it calls the online-class timetable path and yields an
     * OnlineClassTimeTableModel.
     */
    @FormUrlEncoded
    @POST("apischool/getStudentTimetableforOnlineclass")
    Call<OnlineClassTimeTableModel> getExamTimeTable(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/Concernletter/getStudentConcernLetter")
    Call<ConsentListModel> getConcernList(@Field("class_id") String class_id,@Field("section_id") String section_id,@Field("student_session_id") String student_session_id);

    /**
     * status is passed through as the caller's string; this interface sets no fixed values for it.
     */
    @FormUrlEncoded
    @POST("api/Concernletter/acceptConcernLetter")
    Call<BaseModel> setAcceptConcern(@Field("assign_concern_latter_id") String assign_concern_latter_id, @Field("student_session_id") String student_session_id, @Field("status") String status);

    /**
     * user_id is sent under the key "id", next to the current and new passwords.
     */
    @FormUrlEncoded
    @POST("apischool/changePassword")
    Call<ChangePasswordModule> changePassword(@Field("id") String user_id, @Field("current_pass") String current_pass,@Field("new_pass") String new_pass);

    @FormUrlEncoded
    @POST("api/StudentApi/getExamDetails")
    Call<OnlineExamListModel> getOnlineExamList(@Field("student_session_id") String student_session_id);

    /**
     * Questions are fetched per exam and student session, and decode into OnlineExamQuestionModel.
     */
    @FormUrlEncoded
    @POST("api/studentApi/viewExamQuestions")
    Call<OnlineExamQuestionModel> getExamQuestion(@Field("exam_id") String exam_id, @Field("student_session_id") String student_session_id);

    @FormUrlEncoded
    @POST("api/StudentApi/viewExamPublishReport")
    Call<OnlineExamReportModel> getExamReport(@Field("exam_id") String exam_id, @Field("student_session_id") String student_session_id);

    @GET("api/studentApi/term_list")
    Call<TermListModel> getTermList();

    /**
     * session_student_id is sent under the key "id", and the result decodes into ReportCardModel.
     */
    @FormUrlEncoded
    @POST("apischool/getStudentExamsList")
    Call<ReportCardModel> getExamList(@Field("id") String session_student_id);

    /**
     * A multipart homework submission; each text value is a RequestBody, and the file Part carries
     * its own form name.
     */
    @Multipart
    @POST("api/studentApi/homeWorkSubmit")
    Call<BaseModel> uploadHomeWork(
            @Part("remark") RequestBody remark,
            @Part("homework_id") RequestBody homework_id,
            @Part("student_id") RequestBody student_id,
            @Part MultipartBody.Part file);

    /**
     * The only path under the NotificationApischool prefix; it sends just user_id.
     */
    @FormUrlEncoded
    @POST("NotificationApischool/logoutRemoveToken")
    Call<LogoutModel> getLogout(@Field("user_id") String user_id);

    /**
     * Not form-encoded: the whole JsonArray is serialized by the Retrofit converter as the request
     * body, so its elements must already have the shape the server reads.
     */
    @POST("api/StudentApi/SaveExamQuestion")
    Call<BaseModel> saveExamQuestion(
            @Body JsonArray jsonElement
    );
}
