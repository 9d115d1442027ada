// Stand-in for the school's HTTP server, which can't be had for testing.
// It answers the API paths the app calls, working from a seed data file
// (stubs/server/school-seed.json): each reply is computed from the request and the data.
package schoolserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.TextStyle;
import java.util.*;

public class SchoolServer {
    public final JsonObject data;
    private HttpServer http;

    public SchoolServer(JsonObject data) { this.data = data; }

    public static JsonObject loadSeed() throws IOException {
        String file = System.getProperty("school.seed", "stubs/server/school-seed.json");
        // new JsonParser().parse: the app's Gson (2.8.5) predates JsonParser.parseString
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), UTF_8)).getAsJsonObject();
    }

    /** Port 0 takes a free port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() { if (http != null) http.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JsonObject reply;
        try {
            synchronized (data) { reply = route(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), body); }
        } catch (RuntimeException e) {
            reply = no("Bad request: " + e);
        }
        byte[] out = (reply == null ? obj("msg", "Not found") : reply).toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonObject route(String path, String query, String body) {
        if (path.equals("/api/StudentApi/SaveExamQuestion")) return saveExam(body);
        Map<String, String> f = form(query);
        f.putAll(form(body));
        switch (path) {
            case "/apischool/getParentChilds": return parentChilds(f.get("id"));
            case "/apischool/getSchoolData": return ok("data", data.get("school").deepCopy());
            case "/apischool/getStudentData": return studentData(f.get("id"));
            case "/apischool/getStudentExamsList": return examsList(f.get("id"));
            case "/apischool/monthlist": return monthList();
            case "/apischool/yearList": return yearList();
            case "/apischool/calendarApi": return calendar(f.get("id"), f.get("month"), f.get("year"));
            case "/apischool/attendanceReport": return attendanceReport(f.get("student_session_id"), f.get("month_number"));
            case "/apischool/getStudentFeeReceipt": return feeReceipt(f.get("id"), f.get("stdId"));
            case "/api/studentFeeApi/due_fee_months": return dueFeeMonths(f.get("id"));
            case "/api/Feedetails/dueFeeList": return dueFeeList(f.get("id"));
            case "/api/StudentApi/getExamDetails": return examDetails(f.get("student_session_id"));
            case "/api/studentApi/viewExamQuestions": return examQuestions(f.get("exam_id"));
            case "/api/StudentApi/viewExamPublishReport": return publishReport(f.get("exam_id"), f.get("student_session_id"));
            case "/api/studentApi/term_list": return ok("data", data.get("terms").deepCopy());
            default: return null;
        }
    }

    private JsonObject parentChilds(String id) {
        JsonObject parent = find(data.getAsJsonArray("parents"), "id", id);
        if (parent == null) return no("No child found");
        JsonArray list = new JsonArray();
        for (JsonElement c : arr(parent, "children")) {
            JsonObject s = student("id", c.getAsString());
            if (s != null) list.add(obj("id", str(s, "id"), "name", (str(s, "firstname") + " " + str(s, "lastname")).trim(), "image", str(s, "image")));
        }
        return ok("msg", "success", "data", list);
    }

    private JsonObject studentData(String id) {
        JsonObject s = student("id", id);
        if (s == null) return no("Student not found");
        JsonObject st = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.entrySet())
            if (e.getValue().isJsonPrimitive()) st.addProperty(e.getKey(), e.getValue().getAsString());
        return ok("msg", "success", "data", obj("student", st));
    }

    private JsonObject examsList(String id) {
        JsonObject s = student("id", id);
        if (s == null) return no("Student not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(s, "report_cards"))
            list.add(obj("exam_name", str(e, "exam_name"), "exam_result", arr(e, "results").deepCopy()));
        return ok("data", obj("exam_schedule", list));
    }

    private JsonObject monthList() {
        JsonArray list = new JsonArray();
        for (Month m : Month.values()) list.add(obj("id", "" + m.getValue(), "name", monthName(m)));
        return ok("data", list);
    }

    private JsonObject yearList() {
        JsonArray list = new JsonArray();
        for (int y = data.get("years_from").getAsInt(); y <= LocalDate.now().getYear(); y++) list.add(obj("id", "" + y, "name", "" + y));
        return ok("data", list);
    }

    private JsonObject calendar(String id, String month, String year) {
        JsonObject s = student("id", id);
        Integer m = num(month), y = num(year);
        if (s == null) return obj("response", 0, "msg", "Student not found");
        if (m == null || m < 1 || m > 12 || y == null || y < 1000 || y > 9999) return obj("response", 0, "msg", "Invalid month or year");
        LocalDate first = LocalDate.of(y, m, 1);
        JsonObject att = s.getAsJsonObject("attendance"), types = data.getAsJsonObject("attendance_types");
        JsonArray days = new JsonArray();
        for (LocalDate d = first; d.getMonthValue() == m; d = d.plusDays(1)) {
            String key = d.toString(), type = str(att, key);
            days.add(obj("date", key, "object", obj("att_type", type, "attendence_type_id", type.isEmpty() ? "" : str(types, type),
                    "is_active", "yes", "student_session_id", str(s, "student_session_id"), "date", key, "key", key)));
        }
        JsonArray outer = new JsonArray();
        outer.add(days);
        // num_day: column of the 1st in a Sunday-first week, Sunday=1 .. Saturday=7
        JsonObject nd = obj("month", monthName(first.getMonth()), "num_day", "" + (first.getDayOfWeek().getValue() % 7 + 1));
        return obj("response", 1, "data", obj("napaliDates", nd, "attendaence", outer));
    }

    private JsonObject attendanceReport(String session, String monthNumber) {
        JsonObject s = student("student_session_id", session);
        Integer m = num(monthNumber);
        if (s == null) return no("Student not found");
        if (m == null || m < 1 || m > 12) return no("Invalid month");
        LocalDate today = LocalDate.now();
        String prefix = String.format("%04d-%02d-", m <= today.getMonthValue() ? today.getYear() : today.getYear() - 1, m);
        Map<String, Integer> counts = new HashMap<>();
        int total = 0;
        JsonObject att = s.getAsJsonObject("attendance");
        if (att != null) for (Map.Entry<String, JsonElement> e : att.entrySet())
            if (e.getKey().startsWith(prefix)) { counts.merge(e.getValue().getAsString(), 1, Integer::sum); total++; }
        if (total == 0) return ok("msg", "No record found");
        JsonObject d = new JsonObject();
        for (String t : new String[] {"Present", "Absent", "Late", "Half Day", "Holiday"})
            d.addProperty("total_" + t.toLowerCase(Locale.ROOT).replace(' ', '_'), "" + counts.getOrDefault(t, 0));
        return ok("data", d);
    }

    private JsonObject feeReceipt(String id, String stdId) {
        JsonObject s = student("id", stdId), rc = s == null ? null : find(arr(s, "receipts"), "id", id);
        if (rc == null) return obj("response", 0, "msg", "Receipt not found");
        JsonObject detail = rc.deepCopy();
        detail.addProperty("father_name", str(s, "father_name"));
        detail.addProperty("father_phone", str(s, "father_phone"));
        return obj("response", 1, "data", obj("fee_detail", detail));
    }

    private JsonObject dueFeeMonths(String id) {
        JsonObject s = student("id", id);
        if (s == null) return no("Student not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(s.get("fees"), "months")) list.add(obj("name", str(e, "name")));
        return ok("student_due_fee", str(s.get("fees"), "due"), "fee_month_list", list);
    }

    private JsonObject dueFeeList(String id) {
        JsonObject s = student("id", id);
        if (s == null) return no("Student not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(s.get("fees"), "months")) {
            double sum = 0;
            for (JsonElement g : arr(e, "fee_group")) sum += g.getAsJsonObject().get("amount").getAsDouble();
            Number total = sum == Math.rint(sum) ? (Number) (long) sum : (Number) sum;
            list.add(obj("month_name", str(e, "name"), "total_fee", total, "fee_group", arr(e, "fee_group").deepCopy()));
        }
        return ok("fee_month_list", list);
    }

    private JsonObject examDetails(String session) {
        if (student("student_session_id", session) == null) return no("Student not found");
        JsonArray list = new JsonArray();
        for (JsonElement x : data.getAsJsonArray("online_exams")) {
            JsonObject o = pick(x, "id", "exam", "attempt", "publish_result", "duration", "description");
            o.addProperty("counter", "" + answerSets(str(x, "id"), session).size());
            o.addProperty("total_questions", "" + arr(x, "questions").size());
            list.add(o);
        }
        return ok("exam_list", list);
    }

    private JsonObject examQuestions(String examId) {
        JsonObject x = find(data.getAsJsonArray("online_exams"), "id", examId);
        if (x == null) return no("Exam not found");
        JsonArray list = new JsonArray();
        for (JsonElement q : arr(x, "questions")) {
            JsonObject o = pick(q, "id", "subject_name", "question", "opt_a", "opt_b", "opt_c", "opt_d", "opt_e", "min_marks");
            o.addProperty("question_id", str(q, "id"));
            o.addProperty("onlineexam_id", str(x, "id"));
            list.add(o);
        }
        return ok("exam_data", list);
    }

    private JsonObject saveExam(String body) {
        JsonArray sets = new JsonArray();
        try {
            for (JsonElement e : new JsonParser().parse(body).getAsJsonArray()) {
                JsonObject ed = e.getAsJsonObject().getAsJsonObject("exam_data");
                String exam = ed.get("exam_id").getAsString(), session = ed.get("student_session_id").getAsString();
                if (find(data.getAsJsonArray("online_exams"), "id", exam) == null) return no("Exam not found");
                if (student("student_session_id", session) == null) return no("Student not found");
                JsonArray ids = ed.getAsJsonArray("question_id"), ans = ed.getAsJsonArray("question_answer");
                if (ids.size() != ans.size()) return no("Questions and answers differ in number");
                JsonObject answers = new JsonObject();
                for (int i = 0; i < ids.size(); i++)
                    if (!ans.get(i).isJsonNull() && !ans.get(i).getAsString().equals("null"))
                        answers.addProperty(ids.get(i).getAsString(), ans.get(i).getAsString());
                sets.add(obj("exam_id", exam, "student_session_id", session, "answers", answers));
            }
        } catch (RuntimeException bad) {
            return no("Malformed exam data");
        }
        if (sets.size() == 0) return no("No exam data");
        data.getAsJsonArray("exam_answers").addAll(sets);
        return ok("msg", "Exam saved");
    }

    private JsonObject publishReport(String examId, String session) {
        JsonObject x = find(data.getAsJsonArray("online_exams"), "id", examId);
        if (x == null) return no("Exam not found");
        if (student("student_session_id", session) == null) return no("Student not found");
        if (!"1".equals(str(x, "publish_result"))) return no("Result not published");
        JsonArray sets = answerSets(examId, session);
        JsonElement last = sets.size() == 0 ? null : sets.get(sets.size() - 1).getAsJsonObject().get("answers");
        JsonArray list = new JsonArray();
        for (JsonElement q : arr(x, "questions")) {
            JsonObject o = pick(q, "subject_name", "min_marks", "question", "opt_a", "opt_b", "opt_c", "opt_d", "opt_e", "correct");
            String chosen = str(last, str(q, "id"));
            o.addProperty("select_option", chosen.isEmpty() ? "null" : chosen);
            list.add(o);
        }
        return ok("data", obj("question_result", list));
    }

    // ---- helpers ----

    private JsonObject student(String key, String value) { return find(data.getAsJsonArray("students"), key, value); }

    private JsonArray answerSets(String examId, String session) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("exam_answers"))
            if (examId.equals(str(e, "exam_id")) && session.equals(str(e, "student_session_id"))) out.add(e);
        return out;
    }

    /** A copy of those of the given keys that src has (so only the options a question has). */
    private static JsonObject pick(JsonElement src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.getAsJsonObject().has(k)) o.addProperty(k, str(src, k));
        return o;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (list != null && value != null) for (JsonElement e : list) if (value.equals(str(e, key))) return e.getAsJsonObject();
        return null;
    }

    /** The string at o[key], or "" when o is not an object or has no such value. */
    private static String str(JsonElement o, String key) {
        JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonElement o, String key) {
        JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static Integer num(String s) {
        try { return s == null ? null : Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static String monthName(Month m) { return m.getDisplayName(TextStyle.FULL, Locale.ENGLISH); }

    /** A JSON object from key, value pairs; values are strings, numbers or JSON elements. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = obj("response", "1");
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static JsonObject no(String msg) { return obj("response", "0", "msg", msg); }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                  URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), UTF_8));
        }
        return m;
    }
}
