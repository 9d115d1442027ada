/*
 * Stores and reads back the user, student, school, session and notification values kept on the
 * device, all in one private preferences file named "MY_PREFS_NAME". Each value has a getter and
 * setter pair bound to a fixed key. Getters read through one SharedPreferences handle, and setters
 * write through one Editor that the instance keeps. Every setter applies its change at once, so
 * the setters need no call order and a value set earlier in the same instance is visible to the
 * next getter. A key that was never set returns its fixed default.
 */
package com.tech.individual.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceClass {
    /**
     * Read handle for the preferences file; every getter goes through it.
     */
    private final SharedPreferences prefs;
    /**
     * A single Editor reused by every setter; each setter applies only its own key, so a change
     * never waits for another call.
     */
    private final SharedPreferences.Editor editor;

    /**
     * Both fields open the same file name in MODE_PRIVATE, so writes made through the editor are
     * what the getters read.
     */
    public SharePreferenceClass(Context mContext) {
        editor = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    }

    public String getUserName() {
        // Returns "" when no name is stored.
        return prefs.getString("userName", "");
    }

    public void setUserName(String userName) {
        editor.putString("userName", userName);
        editor.apply();
    }

    /**
     * Returns 0 when no id has been stored, so callers cannot tell "unset" from an id of 0.
     */
    public int getUserId() {
        return prefs.getInt("userId", 0);
    }

    public void setUserId(int userId) {
        editor.putInt("userId", userId);
        editor.apply();
    }

    public String getChildId() {
        return prefs.getString("childId", "");
    }

    public void setChildId(String childId) {
        editor.putString("childId", childId);
        editor.apply();
    }

    public String getEditTextUserName() {
        return prefs.getString("EditTextUserName", "");
    }

    public void setEditTextUserName(String editTextUserName) {
        editor.putString("EditTextUserName", editTextUserName);
        editor.apply();
    }

    public String getUserImage() {
        // Unlike most string getters here, this returns null rather than "" when no image is
        // stored, so callers must check for null.
        return prefs.getString("userImage", null);
    }

    public void setUserImage(String userImage) {
        editor.putString("userImage", userImage);
        editor.apply();
    }

    public String getStudentName() {
        return prefs.getString("studentName", "");
    }

    public void setStudentName(String studentName) {
        editor.putString("studentName", studentName);
        editor.apply();
    }

    public String getStudentImage() {
        // Also defaults to null when no student image is stored, like getUserImage.
        return prefs.getString("studentImage", null);
    }

    public void setStudentImage(String studentImage) {
        editor.putString("studentImage", studentImage);
        editor.apply();
    }

    /**
     * Kept under its own key "studentSessionId", separate from the value read by getSessionId.
     */
    public String getStudentSessionId() {
        return prefs.getString("studentSessionId", "");
    }

    public void setStudentSessionId(String sessionId) {
        editor.putString("studentSessionId", sessionId);
        editor.apply();
    }

    public String getSectionId() {
        return prefs.getString("sectionId", "");
    }

    public void setSectionId(String sectionId) {
        editor.putString("sectionId", sectionId);
        editor.apply();
    }

    public String getClassId() {
        return prefs.getString("classId", "");
    }

    public void setClassId(String classId) {
        editor.putString("classId", classId);
        editor.apply();
    }

    public String getGmail() {
        return prefs.getString("gmail", "");
    }

    public void setGmail(String gmail) {
        editor.putString("gmail", gmail);
        editor.apply();
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public void setPhone(String phone) {
        editor.putString("phone", phone);
        editor.apply();
    }

    public String getSchoolName() {
        return prefs.getString("schoolName", "");
    }

    public void setSchoolName(String schoolName) {
        editor.putString("schoolName", schoolName);
        editor.apply();
    }

    public String getFatherName() {
        return prefs.getString("fatherName", "");
    }

    public void setFatherName(String fatherName) {
        editor.putString("fatherName", fatherName);
        editor.apply();
    }

    public String getCurrencySign() {
        return prefs.getString("currencySign", "");
    }

    public void setCurrencySign(String currencySign) {
        editor.putString("currencySign", currencySign);
        editor.apply();
    }

    /**
     * Boxed result that is never null, because getBoolean returns a primitive that falls back to
     * false.
     */
    public Boolean getIsStudentLogin() {
        return prefs.getBoolean("IsStudentLogin", false);
    }

    public void setIsStudentLogin(boolean isStudentLogin) {
        // Chains apply onto putBoolean, which has the same effect as the two-step put then apply
        // used by the other setters.
        editor.putBoolean("IsStudentLogin", isStudentLogin).apply();
    }
    public String getFcmToken() {
        return prefs.getString("FcmToken", "");
    }

    public void setFcmToken(String fcmToken) {
        editor.putString("FcmToken", fcmToken);
        editor.apply();
    }
    public String getSessionId() {
        return prefs.getString("sessionId", "");
    }

    public void setSessionId(String sessionId) {
        editor.putString("sessionId", sessionId);
        editor.apply();
    }
    /**
     * Boxed result that is never null; a missing count reads as 0.
     */
    public Integer getNotificationCount() {
        return prefs.getInt("NotificationCount", 0);
    }
    public void setNotificationCount(int Count) {
        editor.putInt("NotificationCount", Count).apply();
    }
    public String getEditTextPassword() {
        return prefs.getString("EditTextPassword", "");
    }
    public void setEditTextPassword(String EditTextPassword) {
        editor.putString("EditTextPassword", EditTextPassword);
        editor.apply();
    }
}
