// Stand-in for the service desk server: cases and their notes, files, surveys and additional
// fields, and what creating a case needs (categories, types, states, fields, CIs), on both APIs.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Cases {

    static final class Note {
        int type;
        String content;
        String author;
        int authorId;
        long created;
    }

    static final class StoredFile {
        int id;
        String name;
        byte[] bytes;
        long created;
        int userId;
        /** null while it is a temporary upload. */
        Integer caseNumber;
        /** For a temporary upload: "0" for the case, "1" for an additional field. */
        String uploadType = "0";
        String fieldId = "";
    }

    static final class Kase {
        int number;
        Seed.CaseType type;
        int projectId;
        int serviceId;
        int categoryId;
        int customerId;
        String subject;
        String description;
        String solution;
        int stateId;
        long opened;
        int progress;
        int minutes;
        Integer ciId;
        String specialist;
        String group;
        String reason;
        Integer slaId;
        String survey;
        boolean surveyAnswered;
        final List<Note> notes = new ArrayList<>();
        /** Additional field id to value: v8 its text, v9 the field as the app sent it (JSON). */
        final Map<String, String> values = new LinkedHashMap<>();

        String id() {
            return type.prefix + "-" + number;
        }
    }

    private final State state;
    private final List<Kase> cases = new ArrayList<>();
    private final List<StoredFile> files = new ArrayList<>();
    private int nextNumber = 1;
    private int nextFile = 9001;

    Cases(State state) {
        this.state = state;
        long now = System.currentTimeMillis();
        if (state.seed.cases == null)
            return;
        for (Seed.Case seed : state.seed.cases) {
            Kase k = new Kase();
            k.number = seed.number;
            k.type = type(seed.type);
            k.projectId = seed.projectId;
            k.serviceId = seed.serviceId;
            k.categoryId = seed.categoryId;
            k.customerId = seed.customerId;
            k.subject = seed.subject;
            k.description = seed.description;
            k.solution = seed.solution;
            k.stateId = seed.stateId;
            k.opened = now - seed.minutesAgo * 60000;
            k.progress = seed.progress;
            k.minutes = seed.minutes;
            k.ciId = seed.ciId;
            k.specialist = seed.specialist;
            k.group = seed.group;
            k.reason = seed.reason;
            k.slaId = seed.slaId;
            k.survey = seed.survey;
            if (seed.notes != null)
                for (Seed.CaseNote n : seed.notes) {
                    Note note = new Note();
                    note.type = n.type;
                    note.content = n.content;
                    note.author = n.author;
                    note.created = now - n.minutesAgo * 60000;
                    k.notes.add(note);
                }
            if (seed.files != null)
                for (Seed.CaseFile f : seed.files) {
                    StoredFile file = new StoredFile();
                    file.id = nextFile++;
                    file.name = f.name;
                    file.bytes = f.content == null ? png() : f.content.getBytes(StandardCharsets.UTF_8);
                    file.created = now - f.minutesAgo * 60000;
                    file.userId = seed.customerId;
                    file.caseNumber = seed.number;
                    files.add(file);
                }
            if (seed.values != null)
                for (Map.Entry<String, String> value : seed.values.entrySet())
                    k.values.put(value.getKey(), state.api == 9 ? v9Value(field(Integer.parseInt(value.getKey())), value.getValue()) : value.getValue());
            cases.add(k);
            nextNumber = Math.max(nextNumber, k.number + 1);
        }
    }

    void register(StubServer server) {
        if (state.api == 8)
            registerV8(server);
        else
            registerV9(server);
        server.on("GET", "/files/{id}/{name}", this::download);
        server.on("GET", "/Survey/Viewer.aspx", this::surveyPage);
        server.on("POST", "/Survey/Viewer.aspx", this::surveyAnswer);
    }

    // region model

    private Seed.CaseType type(int id) {
        for (Seed.CaseType type : state.seed.caseTypes)
            if (type.id == id)
                return type;
        return null;
    }

    private Seed.CaseState caseState(int id) {
        for (Seed.CaseState s : state.seed.caseStates)
            if (s.id == id)
                return s;
        return state.seed.caseStates.get(0);
    }

    Seed.Service service(int id) {
        for (Seed.Service service : state.seed.services)
            if (service.id == id)
                return service;
        return null;
    }

    Seed.Category category(int id) {
        for (Seed.Category category : state.seed.categories)
            if (category.id == id)
                return category;
        return null;
    }

    private Seed.Ci ci(Integer id) {
        if (id != null)
            for (Seed.Ci ci : state.seed.cis)
                if (ci.id == id)
                    return ci;
        return null;
    }

    private Seed.CaseField field(int id) {
        for (Seed.CaseField field : state.seed.caseFields)
            if (field.id == id)
                return field;
        return null;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String name(Seed.User user) {
        return user.lastName == null ? user.firstName : user.firstName + " " + user.lastName;
    }

    /** The case a v8 composed id ("IM-101") or a v9 number names, if the user may see it. */
    private synchronized Kase find(String id, Seed.User user) {
        if (id == null)
            return null;
        for (Kase k : cases)
            if ((k.id().equalsIgnoreCase(id) || String.valueOf(k.number).equals(id)) && k.customerId == user.id)
                return k;
        return null;
    }

    synchronized List<Kase> casesOf(Seed.User user) {
        List<Kase> mine = new ArrayList<>();
        for (Kase k : cases)
            if (k.customerId == user.id)
                mine.add(k);
        mine.sort(Comparator.comparingLong((Kase k) -> k.opened).reversed());
        return mine;
    }

    static boolean matches(Kase k, String text) {
        if (text == null || text.isEmpty())
            return true;
        String t = text.toLowerCase();
        return k.id().toLowerCase().contains(t) || String.valueOf(k.number).contains(t)
                || (k.subject != null && k.subject.toLowerCase().contains(t))
                || (k.description != null && k.description.toLowerCase().contains(t));
    }

    private synchronized List<StoredFile> filesOf(Integer caseNumber, Seed.User user, String uploadType) {
        List<StoredFile> list = new ArrayList<>();
        for (StoredFile f : files) {
            if (caseNumber != null ? caseNumber.equals(f.caseNumber)
                    : f.caseNumber == null && f.userId == user.id && f.uploadType.equals(uploadType))
                list.add(f);
        }
        return list;
    }

    private synchronized StoredFile store(Seed.User user, Multipart.Part part, Integer caseNumber) {
        StoredFile f = new StoredFile();
        f.id = nextFile++;
        f.name = part.fileName;
        f.bytes = part.bytes;
        f.created = System.currentTimeMillis();
        f.userId = user.id;
        f.caseNumber = caseNumber;
        files.add(f);
        return f;
    }

    /** A new case takes the user's temporary uploads. */
    private synchronized void adoptTemporary(Seed.User user, Kase k) {
        for (StoredFile f : files)
            if (f.caseNumber == null && f.userId == user.id)
                f.caseNumber = k.number;
    }

    /** A file field's value is the name of the file the user uploaded for it, which the app does not send. */
    private synchronized JsonObject fieldUpload(Seed.User user, int fieldId) {
        for (StoredFile f : files)
            if (f.caseNumber == null && f.userId == user.id && f.uploadType.equals("1") && f.fieldId.equals(String.valueOf(fieldId))) {
                JsonObject value = new JsonObject();
                value.addProperty("stringValue", f.name);
                return value;
            }
        return null;
    }

    private synchronized Kase add(Kase k) {
        k.number = nextNumber++;
        k.opened = System.currentTimeMillis();
        cases.add(k);
        return k;
    }

    /** The fields a case of this project, service, category and state shows. */
    private List<Seed.CaseField> fieldsFor(int projectId, int serviceId, int categoryId, int stateId) {
        List<Seed.CaseField> list = new ArrayList<>();
        for (Seed.CaseField f : state.seed.caseFields) {
            if (f.projectId != projectId)
                continue;
            if (f.serviceId != null && f.serviceId != serviceId || f.categoryId != null && f.categoryId != categoryId
                    || f.stateId != null && f.stateId != stateId)
                continue;
            list.add(f);
        }
        return list;
    }

    private static byte[] png() {
        try {
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 32; y++)
                for (int x = 0; x < 32; x++)
                    image.setRGB(x, y, 0x1565C0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png"))
            return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
            return "image/jpeg";
        if (n.endsWith(".mp4"))
            return "video/mp4";
        if (n.endsWith(".txt"))
            return "text/plain";
        return "application/octet-stream";
    }

    private synchronized Reply download(Call c) {
        for (StoredFile f : files)
            if (String.valueOf(f.id).equals(c.param("id")))
                return new Reply(200, contentType(f.name), f.bytes);
        return Reply.error(404, "STORAGE_FILE_NOT_FOUND");
    }

    /** The survey page the app opens; answering it closes the survey. */
    private synchronized Reply surveyPage(Call c) {
        for (Kase k : cases)
            if (k.survey != null && (k.survey.equals(c.query("id")) || String.valueOf(k.number).equals(c.query("id")))) {
                String page = k.surveyAnswered ? "<html><body><p>Thank you, this survey was answered.</p></body></html>"
                        : "<html><body><form method=\"post\" action=\"Viewer.aspx?id=" + k.survey + "\"><p>How satisfied are you with case "
                        + k.id() + "?</p><select name=\"rating\"><option>5</option><option>4</option><option>3</option><option>2</option>"
                        + "<option>1</option></select><input type=\"submit\" value=\"Send\"/></form></body></html>";
                return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        return Reply.error(404, "NotFound");
    }

    private synchronized Reply surveyAnswer(Call c) {
        for (Kase k : cases)
            if (k.survey != null && (k.survey.equals(c.query("id")) || String.valueOf(k.number).equals(c.query("id")))) {
                if (k.surveyAnswered)
                    return Reply.error(400, "SurveyAlreadyAnswered");
                k.surveyAnswered = true;
                return surveyPage(c);
            }
        return Reply.error(404, "NotFound");
    }

    /** A seeded value in the form the v9 app sends it back. */
    private String v9Value(Seed.CaseField field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("fieldId", field.id);
        switch (field.kind) {
            case 3:
                o.addProperty("stringValue", value);
                o.addProperty("valueIntField", field.values.indexOf(value) + 1);
                break;
            case 5:
                o.addProperty("boolValue", value.startsWith("1") || value.equalsIgnoreCase("true"));
                break;
            case 6:
                o.addProperty("stringValue", value);
                o.addProperty("valueIntField", number(value));
                break;
            case 9:
            case 15:
                o.addProperty("floatValue", value);
                break;
            case 2:
            case 13:
            case 14:
                o.addProperty("valueDateField", Long.parseLong(value));
                break;
            default:
                o.addProperty("stringValue", value);
        }
        return o.toString();
    }

    // endregion

    // region v8

    static final class IdName {
        String id;
        String name;

        IdName(Object id, String name) {
            this.id = id == null ? null : String.valueOf(id);
            this.name = name;
        }
    }

    static final class KeyValue {
        String Key;
        String Value;

        KeyValue(String key, String value) {
            Key = key;
            Value = value;
        }
    }

    static final class V8Case {
        String id;
        String friendlyId;
        String subject;
        String description;
        String solution;
        String estimatedDate;
        boolean isClosed;
        IdName state;
        IdName service;
        IdName category;
        IdName project;
        IdName type;
        String author;
        String authorId;
        List<KeyValue> counters = new ArrayList<>();
    }

    static final class CaseListRequest {
        static final class Criteria {
            String field;
            String value;
            int operator;
        }

        static final class Paging {
            int pageIndex;
            int pageSize;
            boolean isAscending;
            String orderField;
        }

        Paging pagination;
        List<Criteria> filter;
    }

    static final class V8Note {
        String id;
        IdName type;
        String content;
        String createdAt;
        String author;
        String authorId;
        boolean isEnabled = true;
    }

    static final class V8File {
        String id;
        String name;
        String path;
        String creationDate;
    }

    static final class V8Field {
        int id;
        String name;
        int type;
        String value;
        boolean readOnly;
        Map<String, Object> ValueLookup;
        List<V8.Data> data = new ArrayList<>();
    }

    static final class FieldFilter {
        String status;
        String category;
        String type;
        String project;
        String service;
        String caseId;
        Boolean additionalFieldType;
    }

    static final class Counted<T> {
        List<T> data;
        Object count;

        Counted(List<T> data, Object count) {
            this.data = data;
            this.count = count;
        }
    }

    private void registerV8(StubServer server) {
        server.onUser("POST", "/service/api/v8.6/case/list", this::v8List);
        server.onUser("POST", "/service/api/v8.6/case/enableditemtype/list", this::v8ItemTypes);
        server.onUser("POST", "/service/api/v8.6/case/file", this::v8Upload);
        server.onUser("GET", "/service/api/v8.6/case/{id}", this::v8Detail);
        server.onUser("POST", "/service/api/v8.6/case", this::v8Create);
        server.onUser("GET", "/service/api/v8.6/case/{id}/note/list", this::v8Notes);
        server.onUser("POST", "/service/api/v8.6/case/{id}/note", this::v8AddNote);
        server.onUser("GET", "/service/api/v8.6/case/{id}/file/list", this::v8Files);
        server.onUser("POST", "/service/api/v8.6/case/{id}/additionalfield", this::v8SaveFields);
        server.onUser("DELETE", "/service/api/v8.6/file/temp", this::v8DeleteTemporary);
        server.onUser("DELETE", "/service/api/v8.6/file/{name}", this::v8DeleteFile);
        server.onUser("GET", "/api/v8.6/item/{id}/{casetypeid}/hassurvey", this::v8HasSurvey);
        server.onUser("GET", "/api/v8.6/item/{id}/qssurvey", this::v8Survey);
        server.onUser("GET", "/api/v8.6/sla/detail/{id}/type/{casetypeid}", this::v8Sla);
        server.onUser("GET", "/api/v8.6/language/{id}/fields/{projectId}/{conceptId}", this::v8ConceptFields);
        server.onUser("GET", "/api/v8.6/language/{id}/fields/{projectId}", this::v8ConceptFields);
        server.onUser("POST", "/service/api/v8.6/additionalfield/list", this::v8Fields);
        server.onUser("GET", "/service/api/v8.6/additionalfield/{id}/lookup/values", this::v8Lookup);
        server.onUser("GET", "/api/v8.6/category/{projectId}/{id}/byservice", this::v8Categories);
        server.onUser("GET", "/service/api/v8.6/project/{id}/status/list", this::v8States);
        server.onUser("GET", "/api/v8.6/service/{id}/{projectId}/detail", this::v8ServiceDetail);
        server.onUser("POST", "/api/v8.6/ci/list", this::v8Cis);
    }

    private V8Case v8Case(Kase k) {
        V8Case out = new V8Case();
        out.id = k.id();
        Seed.Ci ci = ci(k.ciId);
        out.friendlyId = ci == null ? null : ci.name;
        out.subject = k.subject;
        out.description = k.description;
        out.solution = k.solution;
        out.estimatedDate = "/Date(" + k.opened + ")/";
        Seed.CaseState s = caseState(k.stateId);
        out.isClosed = s.closed;
        out.state = new IdName(s.id, s.name);
        Seed.Service service = service(k.serviceId);
        out.service = new IdName(k.serviceId, service == null ? "" : service.name);
        Seed.Category category = category(k.categoryId);
        out.category = new IdName(k.categoryId, category == null ? "" : category.name);
        Seed.Project project = state.project(String.valueOf(k.projectId));
        out.project = new IdName(k.projectId, project == null ? "" : project.name);
        out.type = new IdName(k.type.id, k.type.name);
        Seed.User customer = state.userById(String.valueOf(k.customerId));
        out.author = customer == null ? "" : name(customer);
        out.authorId = String.valueOf(k.customerId);
        out.counters.add(new KeyValue("Company", customer == null ? "" : customer.companyName));
        if (k.reason != null)
            out.counters.add(new KeyValue("Reason", k.reason));
        if (k.specialist != null)
            out.counters.add(new KeyValue("Specialist", k.specialist));
        if (k.group != null)
            out.counters.add(new KeyValue("GroupName", k.group));
        out.counters.add(new KeyValue("Progress", String.valueOf(k.progress)));
        if (k.slaId != null)
            out.counters.add(new KeyValue("SlaId", String.valueOf(k.slaId)));
        out.counters.add(new KeyValue("Time", String.valueOf(k.minutes)));
        out.counters.add(new KeyValue("SolutionDateExpected", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(k.opened + 2 * 86400000L))));
        out.counters.add(new KeyValue("SolutionDateReal", s.closed ? new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(k.opened + 86400000L)) : ""));
        return out;
    }

    /**
     * Filters: CustomerId must be the session user; IsClosed; multifield (id, subject,
     * description). The pagination's pageIndex and pageSize are the first and last row (0..9,
     * 10..19), as the app's ListCase sends them. Newest first, or by number when orderField is "Id".
     */
    private Reply v8List(Call c, Seed.User user) throws Exception {
        CaseListRequest request = c.json(CaseListRequest.class);
        List<Kase> found = new ArrayList<>();
        for (Kase k : casesOf(user)) {
            boolean keep = true;
            if (request.filter != null)
                for (CaseListRequest.Criteria criteria : request.filter) {
                    if ("CustomerId".equalsIgnoreCase(criteria.field))
                        keep &= String.valueOf(user.id).equals(criteria.value);
                    else if ("IsClosed".equalsIgnoreCase(criteria.field))
                        keep &= caseState(k.stateId).closed == Boolean.parseBoolean(criteria.value);
                    else if ("multifield".equalsIgnoreCase(criteria.field))
                        keep &= matches(k, criteria.value);
                }
            if (keep)
                found.add(k);
        }
        if (request.pagination != null && "Id".equalsIgnoreCase(request.pagination.orderField)) {
            Comparator<Kase> byNumber = Comparator.comparingInt(k -> k.number);
            found.sort(request.pagination.isAscending ? byNumber : byNumber.reversed());
        }
        int first = request.pagination == null ? 0 : request.pagination.pageIndex;
        int last = request.pagination == null ? 9 : request.pagination.pageSize;
        List<V8Case> page = new ArrayList<>();
        for (int i = Math.max(0, first); i <= last && i < found.size(); i++)
            page.add(v8Case(found.get(i)));
        Map<String, Object> result = new HashMap<>();
        result.put("SearchAdvancedResult", new Counted<>(page, found.size()));
        return Reply.json(result);
    }

    private Reply v8Detail(Call c, Seed.User user) {
        Kase k = find(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "CaseNotFound");
        return Reply.json(v8Case(k));
    }

    private Reply v8Notes(Call c, Seed.User user) {
        Kase k = find(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "CaseNotFound");
        List<V8Note> notes = new ArrayList<>();
        synchronized (this) {
            int n = 1;
            for (Note note : k.notes) {
                V8Note out = new V8Note();
                out.id = String.valueOf(n++);
                out.type = new IdName(note.type, null);
                out.content = note.content;
                out.createdAt = "/Date(" + note.created + ")/";
                out.author = note.author;
                out.authorId = String.valueOf(note.authorId);
                notes.add(out);
            }
        }
        return Reply.json(new Counted<>(notes, notes.size()));
    }

    private Reply v8AddNote(Call c, Seed.User user) throws Exception {
        Kase k = find(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "CaseNotFound");
        JsonObject body = JsonParser.parseString(c.body()).getAsJsonObject();
        String content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : "";
        if (content.trim().isEmpty())
            return Reply.error(400, "EmptyNote");
        if (k.type.id == 10)
            return Reply.error(400, "NotesNotAllowed");
        Note note = new Note();
        note.type = 16;
        note.content = content;
        note.author = name(user);
        note.authorId = user.id;
        note.created = System.currentTimeMillis();
        synchronized (this) {
            k.notes.add(note);
        }
        return Reply.json(true);
    }

    private Reply v8Files(Call c, Seed.User user) {
        List<StoredFile> list;
        if ("0".equals(c.param("id"))) {
            list = filesOf(null, user, "0");
        } else {
            Kase k = find(c.param("id"), user);
            if (k == null)
                return Reply.error(404, "CaseNotFound");
            list = filesOf(k.number, user, null);
        }
        List<V8File> out = new ArrayList<>();
        for (StoredFile f : list) {
            V8File file = new V8File();
            file.id = String.valueOf(f.id);
            file.name = f.name;
            file.path = c.host() + "/files/" + f.id + "/" + f.name.replace(" ", "%20");
            file.creationDate = "/Date(" + f.created + ")/";
            out.add(file);
        }
        return Reply.json(new Counted<>(out, out.size()));
    }

    /** itemId 0 is a temporary upload of the user, which the next created case takes. */
    private Reply v8Upload(Call c, Seed.User user) throws Exception {
        Multipart form = Multipart.parse(c);
        Multipart.Part file = form.file();
        if (file == null || file.bytes.length == 0)
            return Reply.error(400, "InvalidExtension");
        if (!String.valueOf(user.id).equals(form.text("userId")))
            return Reply.error(400, "InvalidUserData");
        int itemId = number(form.text("itemId"));
        if (itemId == 0) {
            store(user, file, null);
            return Reply.json(true);
        }
        Kase k = null;
        for (Kase candidate : casesOf(user))
            if (candidate.number == itemId && String.valueOf(candidate.type.id).equals(form.text("itemType")))
                k = candidate;
        if (k == null)
            return Reply.error(400, "false");
        store(user, file, k.number);
        return Reply.json(true);
    }

    private synchronized Reply v8DeleteFile(Call c, Seed.User user) {
        for (StoredFile f : files)
            if (f.caseNumber == null && f.userId == user.id && f.name.equals(c.param("name"))) {
                files.remove(f);
                return Reply.json(true);
            }
        return Reply.error(404, "NotFound");
    }

    private synchronized Reply v8DeleteTemporary(Call c, Seed.User user) {
        files.removeIf(f -> f.caseNumber == null && f.userId == user.id);
        return Reply.json(true);
    }

    private Kase byNumber(String number, Seed.User user) {
        for (Kase k : casesOf(user))
            if (String.valueOf(k.number).equals(number))
                return k;
        return null;
    }

    private Reply v8HasSurvey(Call c, Seed.User user) {
        Kase k = byNumber(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "CaseNotFound");
        List<V9.FieldValue> answer = new ArrayList<>();
        if (k.survey != null && !k.surveyAnswered)
            answer.add(new V9.FieldValue("New", "true"));
        return Reply.json(answer);
    }

    private Reply v8Survey(Call c, Seed.User user) {
        Kase k = byNumber(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "CaseNotFound");
        return Reply.json(k.survey == null || k.surveyAnswered ? "" : "?id=" + k.survey);
    }

    private Reply v8Sla(Call c, Seed.User user) {
        for (Seed.Sla sla : state.seed.slas)
            if (String.valueOf(sla.id).equals(c.param("id"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("Id", sla.id);
                out.put("Name", sla.name);
                out.put("TotalTime", sla.totalTime);
                return Reply.json(out);
            }
        return Reply.error(404, "NotFound");
    }

    private Reply v8ConceptFields(Call c, Seed.User user) {
        String[][] keys = {{"SPECIALIST", "Specialist"}, {"SPECIALIST_GROUP", "Group"}, {"REASON", "Reason"}, {"COMPANY", "Company"},
                {"AUTHOR", "Author"}, {"TIME_ELAPSED", "Time elapsed"}, {"TIME_SOLUTION", "Solution time"}};
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            Map<String, Object> field = new LinkedHashMap<>();
            field.put("Id", i + 1);
            field.put("Visible", true);
            field.put("Translation", keys[i][1]);
            field.put("KeyName", keys[i][0]);
            out.add(field);
        }
        return Reply.json(out);
    }

    private static int v8Type(int kind) {
        switch (kind) {
            case 9:
            case 15:
                return 6;
            case 13:
            case 14:
                return 2;
            case 18:
                return 8;
            default:
                return kind;
        }
    }

    /**
     * One body, four lists: no additionalFieldType gives the project's basic fields, "status"
     * the fields of that state, "service" the service's, "category" alone the category's.
     */
    private Reply v8Fields(Call c, Seed.User user) throws Exception {
        FieldFilter filter = c.json(FieldFilter.class);
        Kase k = filter.caseId == null ? null : find(filter.caseId, user);
        List<V8Field> out = new ArrayList<>();
        for (Seed.CaseField f : state.seed.caseFields) {
            if (String.valueOf(f.projectId).equals(filter.project) == false || f.kind == 10)
                continue;
            boolean fits;
            if (filter.additionalFieldType == null || !filter.additionalFieldType)
                fits = f.serviceId == null && f.categoryId == null && f.stateId == null;
            else if (filter.status != null)
                fits = f.stateId != null && String.valueOf(f.stateId).equals(filter.status);
            else if (filter.service != null)
                fits = f.serviceId != null && String.valueOf(f.serviceId).equals(filter.service);
            else
                fits = f.categoryId != null && String.valueOf(f.categoryId).equals(filter.category);
            if (!fits)
                continue;
            V8Field field = new V8Field();
            field.id = f.id;
            field.name = f.name;
            field.type = v8Type(f.kind);
            field.value = k == null ? "" : k.values.getOrDefault(String.valueOf(f.id), "");
            field.data.add(new V8.Data("IsBasic", String.valueOf(f.serviceId == null && f.categoryId == null && f.stateId == null)));
            field.data.add(new V8.Data("IsMandatory", String.valueOf(f.mandatory)));
            field.data.add(new V8.Data("Description", f.name));
            field.data.add(new V8.Data("IdParentField", "0"));
            if (f.max != null)
                field.data.add(new V8.Data("MaxValue", String.valueOf(f.max)));
            if (f.min != null)
                field.data.add(new V8.Data("MinValue", String.valueOf(f.min)));
            field.data.add(new V8.Data("NumberOfDecimals", String.valueOf(f.decimals == null ? 0 : f.decimals)));
            if (f.values != null && field.value != null && !field.value.isEmpty()) {
                field.ValueLookup = new LinkedHashMap<>();
                field.ValueLookup.put("id", f.values.indexOf(field.value) + 1);
                field.ValueLookup.put("value", field.value);
            }
            out.add(field);
        }
        return Reply.json(out);
    }

    private Reply v8Lookup(Call c, Seed.User user) {
        Seed.CaseField f = field(number(c.param("id")));
        List<Map<String, Object>> out = new ArrayList<>();
        if (f != null && f.values != null)
            for (int i = 0; i < f.values.size(); i++) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", i + 1);
                e.put("value", f.values.get(i));
                out.add(e);
            }
        return Reply.json(out);
    }

    /** Stores the values of a created case's fields; a mandatory field left empty is refused. */
    private Reply v8SaveFields(Call c, Seed.User user) throws Exception {
        Kase k = find(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "CaseNotFound");
        List<V8Field> sent = c.json(new TypeToken<List<V8Field>>() {}.getType());
        for (V8Field field : sent) {
            Seed.CaseField f = field(field.id);
            if (f == null)
                return Reply.error(400, "AdditionalFieldNotFound");
            String value = field.value;
            if (f.values != null && f.kind == 3 && field.ValueLookup != null && field.ValueLookup.get("value") != null)
                value = String.valueOf(field.ValueLookup.get("value"));
            if (f.mandatory && (value == null || value.isEmpty()))
                return Reply.error(400, "MandatoryField:" + f.name);
            // A yes/no arrives as "true"/"false" and is read back by its first digit.
            if (f.kind == 5 && value != null)
                value = value.startsWith("1") || value.equalsIgnoreCase("true") ? "1" : "0";
            synchronized (this) {
                k.values.put(String.valueOf(f.id), value == null ? "" : value);
            }
        }
        return Reply.json(true);
    }

    private Reply v8ItemTypes(Call c, Seed.User user) throws Exception {
        FieldFilter filter = c.json(FieldFilter.class);
        Seed.Category category = category(number(filter.category));
        List<IdName> out = new ArrayList<>();
        if (category != null)
            for (int id : category.itemTypes)
                out.add(new IdName(id, type(id).name));
        return Reply.json(new Counted<>(out, String.valueOf(out.size())));
    }

    private Reply v8States(Call c, Seed.User user) {
        List<IdName> out = new ArrayList<>();
        for (Seed.CaseState s : state.seed.caseStates)
            if (!s.closed)
                out.add(new IdName(s.id, s.name));
        return Reply.json(out);
    }

    private Reply v8ServiceDetail(Call c, Seed.User user) {
        Seed.Service service = service(number(c.param("id")));
        if (service == null)
            return Reply.error(404, "NotFound");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("RequireCi", state.seed.ciRequiredServices != null && state.seed.ciRequiredServices.contains(service.id));
        out.put("DefaultSubject", "");
        out.put("DefaultDescription", "");
        return Reply.json(out);
    }

    private Reply v8Categories(Call c, Seed.User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Category category : state.seed.categories)
            if (String.valueOf(category.serviceId).equals(c.param("id"))) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("Id", String.valueOf(category.id));
                e.put("Name", category.name);
                e.put("Description", category.description);
                e.put("IsParent", false);
                e.put("Enabled", true);
                out.add(e);
            }
        return Reply.json(out);
    }

    /** CIs of the project whose name, serial or asset tag hold the MULTIFIELD text; Paging Start..End. */
    private Reply v8Cis(Call c, Seed.User user) throws Exception {
        JsonObject body = JsonParser.parseString(c.body()).getAsJsonObject();
        String project = body.has("ProjectId") && !body.get("ProjectId").isJsonNull() ? body.get("ProjectId").getAsString() : null;
        String text = "";
        if (body.has("Criteria") && body.get("Criteria").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("Criteria")) {
                JsonObject criteria = e.getAsJsonObject();
                if ("MULTIFIELD".equalsIgnoreCase(criteria.get("FieldName").getAsString()) && criteria.has("Value") && !criteria.get("Value").isJsonNull())
                    text = criteria.get("Value").getAsString().toLowerCase();
            }
        int start = 0, end = 10;
        if (body.has("Paging") && body.get("Paging").isJsonObject()) {
            start = body.getAsJsonObject("Paging").get("Start").getAsInt();
            end = body.getAsJsonObject("Paging").get("End").getAsInt();
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Seed.Ci ci : state.seed.cis) {
            if (project != null && !String.valueOf(ci.projectId).equals(project))
                continue;
            if (!(ci.name + " " + ci.serial + " " + ci.assetTag).toLowerCase().contains(text))
                continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("Id", ci.id);
            e.put("Name", ci.name);
            e.put("Serial", ci.serial);
            e.put("Model", ci.model);
            e.put("Brand", ci.brand);
            e.put("AssetTag", ci.assetTag);
            found.add(e);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Data", found.subList(Math.min(start, found.size()), Math.min(end + 1, found.size())));
        out.put("content", new ArrayList<>());
        out.put("totalItems", found.size());
        return Reply.json(out);
    }

    /** Checks what the app sends and creates the case with the user as customer. */
    private Reply v8Create(Call c, Seed.User user) throws Exception {
        JsonObject body = JsonParser.parseString(c.body()).getAsJsonObject();
        Kase k = new Kase();
        k.type = type(number(nested(body, "type")));
        Seed.Project project = state.project(nested(body, "project"));
        if (k.type == null || project == null || !project.users.contains(user.id))
            return Reply.error(400, "SettingProjectIdNotFound");
        k.projectId = project.id;
        k.serviceId = number(nested(body, "service"));
        k.categoryId = number(nested(body, "category"));
        if (k.type.id != 10 || k.serviceId != 0) {
            Seed.Service service = service(k.serviceId);
            Seed.Category category = category(k.categoryId);
            if (service == null || service.projectId != project.id)
                return Reply.error(400, "ServiceNotFound");
            if (category == null || category.serviceId != service.id || !category.itemTypes.contains(k.type.id))
                return Reply.error(400, "CategoryNotFound");
        }
        k.subject = text(body, "subject");
        k.description = text(body, "description");
        if (k.subject == null || k.subject.trim().isEmpty())
            return Reply.error(400, "SubjectRequired");
        String ci = text(body, "friendlyId");
        if ((ci == null || ci.isEmpty()) && state.seed.ciRequiredServices != null && state.seed.ciRequiredServices.contains(k.serviceId))
            return Reply.error(400, "CiRequired");
        if (ci != null && !ci.isEmpty()) {
            if (ci(number(ci)) == null)
                return Reply.error(400, "CiNotFound");
            k.ciId = number(ci);
        }
        k.stateId = number(nested(body, "state"));
        if (k.stateId == 0)
            k.stateId = state.seed.caseStates.get(0).id;
        k.customerId = user.id;
        k.reason = "New";
        add(k);
        adoptTemporary(user, k);
        return Reply.json(v8Case(k));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String nested(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? text(o.getAsJsonObject(key), "id") : null;
    }

    // endregion

    // region v9

    static final class V9Item {
        int id;
        String idByProject;
        int itemType;
        int modelId;
        int stateId;
        int categoryId;
        int projectId;
        String subject;
        String description;
        String commentary;
        String projectName;
        String serviceName;
        String categoryName;
        String stateName;
        long openedDate;
        boolean isClosed;
        double progress;
        int time;
        String ciName;
        String authorName;
        String companyName;
        String reason;
        String responsibleName;
        String groupName;
    }

    static final class ItemRequest {
        static final class Type {
            int itemType;
            String id;
        }

        static final class Project {
            int project;
        }

        int pageIndex;
        int pageSize;
        List<Type> types;
        List<Project> projects;
        String filterText;
        String repository;
    }

    static final class NoteInfo {
        int itemId;
        int actionId;
        String actionName;
        String description;
        String descriptionNoHtml;
        long created;
        boolean visible;
        int authorId;
        String authorName;
        int reviewCode;
    }

    static final class V9File {
        String id;
        String name;
        String fileName;
        String created;
        String size;
    }

    private void registerV9(StubServer server) {
        server.onUser("GET", "/service/api/v9/user/types/licenses", this::v9Licenses);
        server.onUser("POST", "/service/api/v9/item/list", this::v9List);
        server.onUser("POST", "/service/api/v9/item/additionalfields", this::v9Fields);
        server.onUser("GET", "/service/api/v9/item/interfacefield/list", this::v9Interface);
        server.onUser("GET", "/service/api/v9/item/{id}", this::v9Detail);
        server.onUser("POST", "/service/api/v9/item", this::v9Create);
        server.onUser("GET", "/service/api/v9/item/{id}/history/list", this::v9History);
        server.onUser("POST", "/service/api/v9/item/{id}/{itemType}/note", this::v9AddNote);
        server.onUser("GET", "/service/api/v9/item/{id}/{itemType}/hassurvey", this::v9HasSurvey);
        server.onUser("POST", "/service/api/v9/setting/value", this::v9Setting);
        server.onUser("GET", "/service/api/v9/item/{id}/{itemType}/{uploadType}/files", this::v9Files);
        server.onUser("POST", "/service/api/v9/file/attach", this::v9Upload);
        server.onUser("DELETE", "/service/api/v9/file/temporary/itemId/{itemId}/concept/{concept}", this::v9DeleteFieldFile);
        server.onUser("DELETE", "/service/api/v9/file/{id}", this::v9DeleteFile);
        server.onUser("GET", "/service/api/v9/file/{id}", (c, user) -> download(c));
        server.onUser("GET", "/service/api/v9/additionalsfields/form/{type}/{modelId}", this::v9Form);
        server.onUser("GET", "/service/api/v9/additionalsfields/{id}/type/{fieldType}/values", this::v9Lookup);
        server.onUser("GET", "/service/api/v9/service/{id}/categories/project/{projectId}", this::v9Categories);
        server.onUser("GET", "/service/api/v9/category/{id}/enabled/itemtypes", this::v9ItemTypes);
        server.onUser("GET", "/service/api/v9/model/{id}/{itemType}/states", this::v9States);
    }

    private V9Item v9Item(Kase k) {
        V8Case v8 = v8Case(k);
        V9Item out = new V9Item();
        out.id = k.number;
        out.idByProject = k.id();
        out.itemType = k.type.id;
        out.modelId = k.type.modelId;
        out.stateId = k.stateId;
        out.categoryId = k.categoryId;
        out.projectId = k.projectId;
        out.subject = k.subject;
        out.description = k.description;
        out.commentary = k.solution;
        out.projectName = v8.project.name;
        out.serviceName = v8.service.name;
        out.categoryName = v8.category.name;
        out.stateName = v8.state.name;
        out.openedDate = k.opened;
        out.isClosed = v8.isClosed;
        out.progress = k.progress;
        out.time = k.minutes;
        out.ciName = v8.friendlyId;
        out.authorName = v8.author;
        out.companyName = v8.counters.get(0).Value;
        out.reason = k.reason;
        out.responsibleName = k.specialist;
        out.groupName = k.group;
        return out;
    }

    private Reply v9Licenses(Call c, Seed.User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.CaseType type : state.seed.caseTypes) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", String.valueOf(type.id));
            e.put("name", type.name);
            out.add(e);
        }
        return Reply.json(new V9.Page<>(out));
    }

    /** The user's items of the given types and projects; pageIndex is a page number of pageSize items. */
    private Reply v9List(Call c, Seed.User user) throws Exception {
        ItemRequest request = c.json(ItemRequest.class);
        List<Kase> found = new ArrayList<>();
        for (Kase k : casesOf(user)) {
            if (request.types != null && !request.types.isEmpty() && request.types.stream().noneMatch(t -> t.itemType == k.type.id))
                continue;
            if (request.projects != null && !request.projects.isEmpty() && request.projects.stream().noneMatch(p -> p.project == k.projectId))
                continue;
            boolean closed = caseState(k.stateId).closed;
            if ("Opened".equals(request.repository) && closed || "Closed".equals(request.repository) && !closed)
                continue;
            if (!matches(k, request.filterText))
                continue;
            found.add(k);
        }
        int size = request.pageSize <= 0 ? 9 : request.pageSize;
        List<V9Item> page = new ArrayList<>();
        for (int i = request.pageIndex * size; i < (request.pageIndex + 1) * size && i < found.size(); i++)
            page.add(v9Item(found.get(i)));
        V9.Page<V9Item> out = new V9.Page<>(page);
        out.totalItems = found.size();
        return Reply.json(out);
    }

    private Reply v9Detail(Call c, Seed.User user) {
        Kase k = find(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "ItemNotFound");
        return Reply.json(v9Item(k));
    }

    /** Notes are actionId 9; chat transcripts, mails and signatures keep their own actions. */
    private Reply v9History(Call c, Seed.User user) {
        Kase k = find(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "ItemNotFound");
        List<NoteInfo> out = new ArrayList<>();
        synchronized (this) {
            for (Note note : k.notes) {
                NoteInfo info = new NoteInfo();
                info.itemId = k.number;
                info.actionId = note.type == 16 ? 9 : note.type;
                info.actionName = note.type == 16 ? "Note" : note.type == 29 ? "Chat" : "Mail";
                info.description = note.content;
                info.descriptionNoHtml = note.content.replaceAll("<[^>]*>", "");
                info.created = note.created;
                info.visible = true;
                info.authorId = note.authorId;
                info.authorName = note.author;
                out.add(info);
            }
        }
        return Reply.json(out);
    }

    private Reply v9AddNote(Call c, Seed.User user) throws Exception {
        Kase k = find(c.param("id"), user);
        if (k == null || !String.valueOf(k.type.id).equals(c.param("itemType")))
            return Reply.error(404, "ItemNotFound");
        NoteInfo sent = c.json(NoteInfo.class);
        if (sent.description == null || sent.description.trim().isEmpty())
            return Reply.error(400, "EmptyNote");
        if (caseState(k.stateId).closed)
            return Reply.error(403, "ItemClosed");
        Note note = new Note();
        note.type = 16;
        note.content = sent.description;
        note.author = name(user);
        note.authorId = user.id;
        note.created = System.currentTimeMillis();
        synchronized (this) {
            k.notes.add(note);
        }
        return Reply.json(true);
    }

    private Reply v9HasSurvey(Call c, Seed.User user) {
        Kase k = find(c.param("id"), user);
        if (k == null)
            return Reply.error(404, "ItemNotFound");
        return Reply.json(k.survey != null && !k.surveyAnswered);
    }

    /** The value of the setting whose id the body names ([{"Field":"ID","Value":"306"}]). */
    private Reply v9Setting(Call c, Seed.User user) throws Exception {
        List<V9.FieldValue> sent = c.json(new TypeToken<List<V9.FieldValue>>() {}.getType());
        String value = sent == null || sent.isEmpty() ? null : state.seed.settings.values.get(sent.get(0).Value);
        if (value == null)
            return Reply.error(404, "NotFound");
        return Reply.json(value.replace("{host}", c.host()));
    }

    private V9File v9File(StoredFile f) {
        V9File out = new V9File();
        out.id = String.valueOf(f.id);
        out.name = f.name;
        out.fileName = f.name;
        out.created = String.valueOf(f.created);
        out.size = String.valueOf(f.bytes.length);
        return out;
    }

    private Reply v9Files(Call c, Seed.User user) {
        List<StoredFile> list;
        if ("-1".equals(c.param("id"))) {
            list = filesOf(null, user, "0");
        } else {
            Kase k = find(c.param("id"), user);
            if (k == null)
                return Reply.error(404, "ItemNotFound");
            list = filesOf(k.number, user, null);
        }
        List<V9File> out = new ArrayList<>();
        for (StoredFile f : list)
            out.add(v9File(f));
        return Reply.json(out);
    }

    /** FileItemId -1 is a temporary upload (of the case, or of an additional field). */
    private Reply v9Upload(Call c, Seed.User user) throws Exception {
        Multipart form = Multipart.parse(c);
        Multipart.Part part = form.file();
        String itemId = form.text("FileItemId");
        // A temporary upload with no bytes stores nothing, and its answer lists no file.
        if (part != null && part.bytes.length == 0 && "-1".equals(itemId))
            return Reply.json(new ArrayList<V9File>());
        if (part == null || part.bytes.length == 0)
            return Reply.error(400, "FailureAddFile");
        StoredFile f;
        if ("-1".equals(itemId)) {
            f = store(user, part, null);
            f.uploadType = form.text("UploadType") == null ? "0" : form.text("UploadType");
            f.fieldId = form.text("AdditionalFieldId") == null ? "" : form.text("AdditionalFieldId");
        } else {
            Kase k = find(itemId, user);
            if (k == null)
                return Reply.error(400, "FailureAddFile");
            f = store(user, part, k.number);
        }
        List<V9File> out = new ArrayList<>();
        out.add(v9File(f));
        return Reply.json(out);
    }

    private Reply v9DeleteFile(Call c, Seed.User user) throws Exception {
        JsonObject body = c.body().isEmpty() ? new JsonObject() : JsonParser.parseString(c.body()).getAsJsonObject();
        String name = text(body, "fileName");
        synchronized (this) {
            for (StoredFile f : files)
                if (f.caseNumber == null && f.userId == user.id && f.name.equals(name)) {
                    files.remove(f);
                    return Reply.json(true);
                }
        }
        return Reply.error(404, "STORAGE_FILE_NOT_FOUND");
    }

    private synchronized Reply v9DeleteFieldFile(Call c, Seed.User user) {
        // Without a field: all of the user's temporary files, as after creating an item.
        String field = c.query("field");
        boolean removed = files.removeIf(f -> f.caseNumber == null && f.userId == user.id
                && (field == null || f.uploadType.equals("1") && f.fieldId.equals(field)));
        JsonObject out = new JsonObject();
        out.addProperty("return", removed);
        return new Reply(200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final String[] KIND_NAMES = {"", "Text", "DateTime", "Lookup", "LongText", "Boolean", "Numeric", "", "", "Decimal",
            "File", "", "", "Date", "Time", "Currency", "", "", "MultiSelect"};

    /** The fields of the item's category (and its service) and state, with the item's values when an id is given. */
    private Reply v9Fields(Call c, Seed.User user) throws Exception {
        JsonObject filter = JsonParser.parseString(c.body()).getAsJsonObject();
        String id = text(filter, "id");
        Kase k = id == null ? null : find(id, user);
        // The detail screen names the item but not its category.
        Seed.Category category = category(k != null ? k.categoryId : filter.has("categoryId") ? filter.get("categoryId").getAsInt() : 0);
        if (category == null)
            return Reply.error(400, "CategoryNotFound");
        Seed.Service service = service(category.serviceId);
        int stateId = filter.has("stateId") ? filter.get("stateId").getAsInt() : 0;
        List<JsonObject> out = new ArrayList<>();
        int order = 1;
        for (Seed.CaseField f : fieldsFor(service.projectId, service.id, category.id, stateId)) {
            JsonObject o = k != null && k.values.containsKey(String.valueOf(f.id))
                    ? JsonParser.parseString(k.values.get(String.valueOf(f.id))).getAsJsonObject() : new JsonObject();
            o.addProperty("fieldId", f.id);
            o.addProperty("name", f.name);
            o.addProperty("description", f.name);
            o.addProperty("order", order++);
            o.addProperty("visible", true);
            o.addProperty("projectId", f.projectId);
            o.addProperty("catalogId", f.id);
            o.addProperty("fieldType", f.kind);
            o.addProperty("fieldTypeName", KIND_NAMES[f.kind]);
            o.addProperty("editableUser", true);
            o.addProperty("mandatoryUser", f.mandatory);
            out.add(o);
        }
        return Reply.json(out);
    }

    private Reply v9Form(Call c, Seed.User user) {
        JsonObject section = new JsonObject();
        section.addProperty("id", 1);
        section.addProperty("name", "Details");
        section.addProperty("description", "");
        JsonArray list = new JsonArray();
        int order = 1;
        for (Seed.CaseField f : state.seed.caseFields) {
            JsonObject e = new JsonObject();
            e.addProperty("fieldId", f.id);
            e.addProperty("order", order++);
            e.addProperty("sectionId", 1);
            list.add(e);
        }
        section.add("listFields", list);
        List<JsonObject> sections = new ArrayList<>();
        sections.add(section);
        return Reply.json(new V9.Page<>(sections));
    }

    private Reply v9Lookup(Call c, Seed.User user) {
        Seed.CaseField f = field(number(c.param("id")));
        List<Map<String, Object>> out = new ArrayList<>();
        if (f != null && f.values != null)
            for (int i = 0; i < f.values.size(); i++) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", i + 1);
                e.put("catalogId", f.id);
                e.put("name", f.values.get(i));
                e.put("description", f.values.get(i));
                e.put("parentId", 0);
                e.put("order", i + 1);
                e.put("status", 1);
                e.put("hasChild", false);
                e.put("fieldId", f.id);
                out.add(e);
            }
        return Reply.json(out);
    }

    private Reply v9Categories(Call c, Seed.User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Category category : state.seed.categories)
            if (String.valueOf(category.serviceId).equals(c.param("id"))) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", String.valueOf(category.id));
                e.put("name", category.name);
                e.put("isParent", false);
                e.put("parentId", 0);
                e.put("description", category.description);
                e.put("Description", category.description);
                out.add(e);
            }
        return Reply.json(out);
    }

    private Reply v9ItemTypes(Call c, Seed.User user) {
        Seed.Category category = category(number(c.param("id")));
        if (category == null)
            return Reply.error(404, "CategoryNotFound");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : category.itemTypes) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", String.valueOf(id));
            e.put("name", type(id).name);
            e.put("modelId", type(id).modelId);
            out.add(e);
        }
        return Reply.json(out);
    }

    private Reply v9States(Call c, Seed.User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.CaseState s : state.seed.caseStates)
            if (!s.closed) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", s.id);
                e.put("name", s.name);
                e.put("description", "");
                e.put("isFinal", false);
                e.put("backgroundColorRgb", "#FFFFFF");
                e.put("foregroundColorRgb", "#000000");
                out.add(e);
            }
        return Reply.json(new V9.Page<>(out));
    }

    private Reply v9Interface(Call c, Seed.User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] members = {{"subject", "Subject"}, {"description", "Description"}, {"ciName", "Configuration item"}};
        for (String[] m : members) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("member", m[0]);
            e.put("label", m[1]);
            e.put("visible", true);
            e.put("mandatory", !m[0].equals("ciName"));
            e.put("enable", true);
            out.add(e);
        }
        return Reply.json(new V9.Page<>(out));
    }

    private static boolean empty(JsonObject value) {
        for (String key : new String[]{"stringValue", "floatValue"})
            if (value.has(key) && !value.get(key).isJsonNull() && !value.get(key).getAsString().isEmpty())
                return false;
        for (String key : new String[]{"valueIntField", "valueDateField"})
            if (value.has(key) && value.get(key).getAsLong() != 0)
                return false;
        return !(value.has("boolValue") && value.get("boolValue").getAsBoolean());
    }

    /** Checks project, service, category, CI and mandatory fields; answers the new id and its display id. */
    private Reply v9Create(Call c, Seed.User user) throws Exception {
        JsonObject body = JsonParser.parseString(c.body()).getAsJsonObject();
        Map<String, String> data = new HashMap<>();
        for (JsonElement e : body.getAsJsonArray("dataElements")) {
            JsonObject o = e.getAsJsonObject();
            if (data.containsKey(o.get("Field").getAsString()))
                return Reply.error(400, "DuplicateField:" + o.get("Field").getAsString());
            data.put(o.get("Field").getAsString(), text(o, "Value"));
        }
        Kase k = new Kase();
        k.type = type(number(data.get("ITEMTYPEID")));
        Seed.Project project = state.project(data.get("PROJECTID"));
        if (k.type == null || project == null || !project.users.contains(user.id))
            return Reply.error(400, "SettingProjectIdNotFound");
        Seed.Service service = service(number(data.get("SERVICEID")));
        Seed.Category category = category(number(data.get("CATEGORYID")));
        if (service == null || service.projectId != project.id)
            return Reply.error(400, "ServiceNotFound");
        if (category == null || category.serviceId != service.id || !category.itemTypes.contains(k.type.id))
            return Reply.error(400, "CategoryNotFound");
        k.projectId = project.id;
        k.serviceId = service.id;
        k.categoryId = category.id;
        k.subject = data.get("SUBJECT");
        k.description = data.get("DESCRIPTION");
        if (k.subject == null || k.subject.trim().isEmpty())
            return Reply.error(400, "SubjectRequired");
        if (data.get("CIID") != null && !data.get("CIID").isEmpty()) {
            if (ci(number(data.get("CIID"))) == null)
                return Reply.error(400, "CiNotFound");
            k.ciId = number(data.get("CIID"));
        }
        k.stateId = data.get("STATEID") == null ? state.seed.caseStates.get(0).id : number(data.get("STATEID"));
        Map<String, JsonObject> sent = new HashMap<>();
        if (body.has("additionals"))
            for (JsonElement e : body.getAsJsonArray("additionals"))
                sent.put(e.getAsJsonObject().get("fieldId").getAsString(), e.getAsJsonObject());
        for (Seed.CaseField f : fieldsFor(project.id, service.id, category.id, k.stateId)) {
            JsonObject value = sent.containsKey(String.valueOf(f.id)) ? sent.get(String.valueOf(f.id)) : fieldUpload(user, f.id);
            if (f.mandatory && (value == null || empty(value)))
                return Reply.error(400, "MandatoryField:" + f.name);
            if (value != null)
                k.values.put(String.valueOf(f.id), value.toString());
        }
        k.customerId = user.id;
        k.reason = "New";
        add(k);
        adoptTemporary(user, k);
        List<V9.FieldValue> out = new ArrayList<>();
        out.add(new V9.FieldValue("ID", String.valueOf(k.number)));
        out.add(new V9.FieldValue("IDBYPROJECT", k.id()));
        return Reply.json(out);
    }

    // endregion
}
