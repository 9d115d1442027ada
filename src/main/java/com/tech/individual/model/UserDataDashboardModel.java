/*
 * Student profile reply: Data wraps one UnderData holding the child's own details; the father's,
 * mother's and guardian's names, phones, occupations and pictures; and the session, class and
 * section ids. Every value is a string.
 */
package com.tech.individual.model;

/**
 * The getStudentData reply: the child's profile with the father's, mother's and guardian's
 * details. dob is "dd/MM/yyyy".
 */
public class UserDataDashboardModel {
    String response;
    String msg;
    Data data;

    public String getResponse() {
        return response;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * When this is null, none of the profile getters can be reached, so check getStudent
         * before reading.
         */
        UnderData student;

        public UnderData getStudent() {
            return student;
        }

        public class UnderData {
            String image;
            /**
             * The name comes split across firstname and lastname; neither field holds the other.
             */
            String firstname;
            String lastname;
            String roll_no;
            String class_name;
            String section;
            String email;
            /**
             * The first two digits are the day, so a value starting "05/03" is the fifth day of
             * the third month; reading it as MM/dd would swap day and month.
             */
            String dob;
            String gender;
            String admission_no;
            /**
             * Current and permanent addresses are separate fields and may differ or repeat each
             * other.
             */
            String current_address;
            String permanent_address;
            /**
             * Father, mother and guardian each get their own block of fields; only the guardian
             * block has email, address and relation.
             */
            String father_name;
            String father_phone;
            String father_occupation;
            /**
             * Pictures are strings like every other field here; nothing in this class loads or
             * checks them.
             */
            String father_pic;
            String mother_name;
            String mother_phone;
            String mother_occupation;
            String mother_pic;
            String guardian_name;
            String guardian_email;
            String guardian_phone;
            String guardian_address;
            String guardian_relation;
            String guardian_occupation;
            String guardian_pic;
            /**
             * Three ids are kept as strings. No child id is among them, so the child id used by
             * getUserDetail has to come from elsewhere, such as StudentDetailModel's entries.
             */
            String student_session_id;
            String section_id;
            String class_id;

            public String getImage() {
                return image;
            }

            public String getFirstname() {
                return firstname;
            }

            public String getLastname() {
                return lastname;
            }

            public String getRoll_no() {
                return roll_no;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getSection() {
                return section;
            }

            public String getEmail() {
                return email;
            }

            public String getDob() {
                return dob;
            }

            public String getGender() {
                return gender;
            }

            public String getAdmission_no() {
                return admission_no;
            }

            public String getCurrent_address() {
                return current_address;
            }

            public String getPermanent_address() {
                return permanent_address;
            }

            public String getFather_name() {
                return father_name;
            }

            public String getFather_phone() {
                return father_phone;
            }

            public String getFather_occupation() {
                return father_occupation;
            }

            public String getFather_pic() {
                return father_pic;
            }

            public String getMother_name() {
                return mother_name;
            }

            public String getMother_phone() {
                return mother_phone;
            }

            public String getMother_occupation() {
                return mother_occupation;
            }

            public String getMother_pic() {
                return mother_pic;
            }

            public String getGuardian_name() {
                return guardian_name;
            }

            public String getGuardian_email() {
                return guardian_email;
            }

            public String getGuardian_phone() {
                return guardian_phone;
            }

            public String getGuardian_address() {
                return guardian_address;
            }

            public String getGuardian_relation() {
                return guardian_relation;
            }

            public String getGuardian_occupation() {
                return guardian_occupation;
            }

            public String getGuardian_pic() {
                return guardian_pic;
            }

            public String getStudent_session_id() {
                return student_session_id;
            }

            public String getSection_id() {
                return section_id;
            }

            public String getClass_id() {
                return class_id;
            }
        }
    }
}
