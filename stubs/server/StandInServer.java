// Stand-in for the app's backend: the server behind the made-up API hosts of the app's URLs (android.backend.example,
// api.jobboard.example, android.jobboard.example, api.example, api.service.example, android.jobsapp.example,
// android.chatservice.example) and the static file hosts (assets/static/cdn/live.*.example), which cannot be had here.
// The JDK's HttpServer with in-memory state: it routes on the path whatever the host, reads parameters from the query
// string, a form or a JSON body, checks HN_AUTH ("<id>::<token>") and answers in the envelope the app reads
// ({status, code, message, result}). Static files (category trees, terms, policy, default avatar) come from server/data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

	/** One stored record (user, job, portfolio, seeker-job link, message, history event): field name to value. */
	public static final class Rec extends LinkedHashMap<String, Object> {
		/** The field as text; "" when absent. */
		public String s(String k) {
			Object v = get(k);
			return v == null ? "" : v instanceof String ? (String) v : Json.write(v);
		}

		Rec with(Object... kv) {
			for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
			return this;
		}
	}

	private interface Route {
		Object call(Req q) throws Fail;
	}

	private static final class Fail extends Exception {
		final int code;

		Fail(int code, String message) {
			super(message, null, false, false);
			this.code = code;
		}
	}

	/** A request's parameters (query, form and JSON body merged) and the user its HN_AUTH header names. */
	private static final class Req {
		final Map<String, Object> params;
		Rec me;

		Req(Map<String, Object> params) {
			this.params = params;
		}

		String s(String k) {
			Object v = params.get(k);
			String t = v == null ? null : (v instanceof String ? (String) v : Json.write(v)).trim();
			return t == null || t.isEmpty() || t.equals("null") ? null : t;
		}

		String or(String k, String d) {
			String v = s(k);
			return v == null ? d : v;
		}

		String need(String k) throws Fail {
			String v = s(k);
			if (v == null) throw new Fail(400, k + " is required");
			return v;
		}

		List<?> list(String k) {
			Object v = params.get(k);
			if (v instanceof String && ((String) v).trim().startsWith("[")) v = Json.parse((String) v);
			// A string holding a JSON array is parsed, so "[12,13]" gives the Longs 12 and 13; any
			// other present value becomes a one-item list, and an absent or blank one an empty
			// list.
			return v instanceof List ? (List<?>) v : s(k) == null ? List.of() : List.of(v);
		}

		int start() {
			try {
				return Math.max(0, Integer.parseInt(s("start")));
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	private static final String APPLIED = "APPLIED", DISLIKED = "DISLIKED", DECLINED = "INVITE_DECLINED";
	/** Seeker-job states: "" matched, not acted on; the rest are set by the seeker (updatepref) or the employer (company updatepref). */
	private static final String[] STATES = {"", APPLIED, DISLIKED, DECLINED, "EMPLOYER_INVITE", "SHORTLISTED", "INPROGRESS",
			"COMPLETED", "REJECTED"};
	private static final Set<String> WORKED = Set.of("SHORTLISTED", "INPROGRESS", "COMPLETED");
	/** Employer status (company updatepref) to the event the seeker gets in the history. */
	private static final Map<String, String> EMPLOYER_STATES = Map.of("EMPLOYER_INVITE",
			"freelancer_single_job_employer_invited_push", "SHORTLISTED", "freelancer_single_job_shortlisted", "INPROGRESS",
			"freelancer_single_job_inprogress", "REJECTED", "freelancer_single_job_rejected_push");
	/** Seeker preference key (updatepref), the state it sets, the event the employer gets. */
	private static final String[][] SEEKER_PREFS = {{"liked-jobs", APPLIED, "company_job_single_proposal"},
			{"disliked-jobs", DISLIKED, ""}, {"invited-jobs", "SHORTLISTED", "company_single_job_invitation_accept_push"},
			{"reject-invited-jobs", DECLINED, "company_single_job_invitation_reject_push"}};
	/** Calls that carry no HN_AUTH. */
	private static final Set<String> OPEN = Set.of("/rest/v2/app/debug", "/rest/v1/device/checkforupdate",
			"/rest/v2/user/login");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

	private final HttpServer http;
	private final String url;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Rec> users = new LinkedHashMap<>(), jobs = new LinkedHashMap<>(),
			portfolios = new LinkedHashMap<>(), links = new LinkedHashMap<>();
	private final List<Rec> messages = new ArrayList<>(), history = new ArrayList<>();
	private final List<String> debugReports = new ArrayList<>();
	private final Map<?, ?> employerTree, seekerTree;
	private final SecureRandom random = new SecureRandom();
	/** The update check's minimum version (setting: system property calsalix.minVersion, or setMinVersion). */
	private String minVersion = System.getProperty("calsalix.minVersion", "1.0");
	private long seq = 1000;

	private StandInServer() throws IOException {
		employerTree = tree("employer_1_1.json");
		seekerTree = tree("seeker_1_1.json");
		on("/rest/v2/app/debug", q -> {
			debugReports.add(q.or("text", "NA"));
			return ok(new Rec());
		});
		on("/rest/v1/device/checkforupdate", q -> ok(new Rec().with("isMandatory",
				older(q.s("appVersionName"), minVersion), "minVersion", minVersion)));
		on("/rest/v2/user/login", this::login);
		on("/rest/v2/user/switch", this::switchUser);
		on("/rest/v2/message/getBySpecificUserId", this::conversation);
		on("/rest/v2/message/postv2", this::postMessage);
		on("/rest/v2/message/postmid", this::ackMessage);
		on("/rest/v2/history/seeker/gethistory", this::history);
		on("/rest/v3/job/company/myjobs", this::myJobs);
		on("/rest/v3/job/company/getjobdetail", this::companyJobDetail);
		on("/rest/v3/job/company/create", this::createJob);
		on("/rest/v3/job/company/updatepref", this::companyPref);
		on("/rest/v3/job/company/updatejobseen", this::companySeen);
		on("/rest/v3/job/company/getmatchedjobs", q -> candidates(q, ""));
		on("/rest/v3/job/company/getlikedjobs", q -> candidates(q, APPLIED));
		on("/rest/v3/job/company/getshortlistedjobs", q -> candidates(q, "SHORTLISTED"));
		on("/rest/v3/job/company/gethiredjobs", q -> candidates(q, "INPROGRESS", "COMPLETED"));
		on("/rest/v3/job/company/getseekerdetail", this::seekerDetail);
		on("/rest/v3/job/user/getmatched", q -> seekerJobs(q, "", "EMPLOYER_INVITE"));
		on("/rest/v3/job/user/getappliedjobs", q -> seekerJobs(q, APPLIED, "SHORTLISTED", "INPROGRESS", "COMPLETED"));
		on("/rest/v3/job/user/getarchivedjobs", q -> seekerJobs(q, "REJECTED", DISLIKED, DECLINED));
		on("/rest/v3/job/user/updatepref", this::seekerPref);
		on("/rest/v3/job/user/updatejobseen", this::seekerSeen);
		on("/rest/v3/job/user/getjobdetail", this::seekerJobDetail);
		on("/rest/v3/job/user/getrecommendationdetails", this::recommendations);
		on("/rest/v3/recommendation/appuser/getnetworkjobs", this::networkJobs);
		on("/rest/v3/seeker/getprofileandportfolios", this::profileAndPortfolios);
		on("/rest/v3/seeker/createorupdateprofile", this::saveProfile);
		on("/rest/v3/seeker/createportfolio", q -> savePortfolio(q, true));
		on("/rest/v3/seeker/updateportfolio", q -> savePortfolio(q, false));
		on("/rest/v3/seeker/getportfoliodetail", this::portfolioDetail);
		on("/rest/v3/seeker/deleteportfolio", q -> {
			portfolios.remove(ownPortfolio(q).s("portfolioId"));
			return ok(new Rec());
		});
		on("/rest/v3/company/getprofile", q -> {
			self(q, "id");
			return ok(company(q.me));
		});
		on("/rest/v3/company/createorupdateprofile", this::saveCompany);
		on("/rest/v1/device/register", this::registerDevice);
		on("/rest/v1/device/notification", this::deviceNotification);
		on("/rest/v3/user/uploadcontacts", this::uploadContacts);
		on("/rest/v2/message/getAllByUserId", this::conversations);
		on("/rest/v3/job/company/updatejobstatus", this::closeJob);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** Starts on a free port of 127.0.0.1 and points the app at it (system property calsalix.server). */
	public static StandInServer start() {
		try {
			StandInServer s = new StandInServer();
			System.setProperty("calsalix.server", s.url);
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		// The property is cleared only while it still names this server, so stopping an older
		// server leaves a newer one's address in place.
		http.stop(0);
		if (url.equals(System.getProperty("calsalix.server"))) System.clearProperty("calsalix.server");
	}

	public String url() {
		return url;
	}

	// ---- read access and set-up for tests and the start ----

	/** A new user of type "seeker" or "employer"; the record holds its "id" and "token". */
	public synchronized Rec createUser(String type, String firstName, String lastName, String email) {
		Rec u = new Rec().with("id", "" + ++seq, "token", token(), "type", type, "firstname", firstName, "lastname",
				lastName, "email", email, "createddate", now(), "isProfileSearchable", 1, "pollFromPublicSrc", 0,
				"contacts", new ArrayList<String>());
		users.put(u.s("id"), u);
		return u;
	}

	public synchronized Rec user(String id) {
		return users.get(id);
	}

	public synchronized Rec job(String id) {
		return jobs.get(id);
	}

	public synchronized List<Rec> jobs() {
		return new ArrayList<>(jobs.values());
	}

	/** What stands between a job and a seeker: "status" (one of STATES), "portfolioId", "seekerSeen", "employerSeen". */
	public synchronized Rec link(String jobId, String userId) {
		return links.get(jobId + "/" + userId);
	}

	public synchronized List<Rec> portfolios(String userId) {
		List<Rec> out = new ArrayList<>();
		for (Rec p : portfolios.values()) if (p.s("userId").equals(userId)) out.add(p);
		return out;
	}

	public synchronized List<Rec> messages() {
		return new ArrayList<>(messages);
	}

	public synchronized List<String> debugReports() {
		return new ArrayList<>(debugReports);
	}

	public synchronized void setMinVersion(String version) {
		minVersion = version;
	}

	// ---- transport ----

	private void on(String path, Route route) {
		routes.put(path, route);
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getRawPath();
			byte[] body = x.getRequestBody().readAllBytes();
			Route route = routes.get(path);
			if (route == null && path.matches(".*/[\\w.-]+\\.(json|html|png)")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				byte[] b = data(name);
				if (b == null) send(x, 404, "text/plain", new byte[0]);
				else send(x, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
						: "application/json; charset=utf-8", b);
				return;
			}
			Object reply;
			// API calls run one at a time under the server's lock, since the maps and lists are
			// plain collections; static files above are served without it.
			synchronized (this) {
				try {
					if (route == null) throw new Fail(404, "Unknown endpoint " + path);
					Req q = new Req(params(x.getRequestURI().getRawQuery(), body));
					if (!OPEN.contains(path)) q.me = auth(x.getRequestHeaders().getFirst("HN_AUTH"));
					reply = route.call(q);
				} catch (Fail f) {
					reply = new Rec().with("status", "failure", "code", f.code, "message", f.getMessage());
				} catch (RuntimeException e) {
					reply = new Rec().with("status", "failure", "code", 500, "message", "Server error: " + e);
				}
			}
			// The HTTP status is 200 for every API path, known or not; a failure shows only in the
			// envelope, e.g. status "failure", code 404, message "Unknown endpoint /x".
			send(x, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(UTF_8));
		} finally {
			x.close();
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.getResponseHeaders().set("Cache-Control", "no-store");
		// The JDK reads -1 as no body and 0 as a chunked body of unknown length, so an empty reply
		// passes -1.
		x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0) x.getResponseBody().write(b);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> params(String query, byte[] body) {
		Map<String, Object> p = new HashMap<>();
		form(query, p, false);
		String b = new String(body, UTF_8).trim();
		// Body keys replace query keys of the same name; a JSON body keeps its value types (Long,
		// List, Map), while form values are strings.
		if (b.startsWith("{")) p.putAll((Map<String, Object>) Json.parse(b));
		else form(b, p, true);
		return p;
	}

	/** A query keeps '+' as it is (the app does not escape it there); a form body reads it as a space. */
	private static void form(String s, Map<String, Object> p, boolean plusIsSpace) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(plusIsSpace ? k : k.replace("+", "%2B"), UTF_8),
					URLDecoder.decode(plusIsSpace ? v : v.replace("+", "%2B"), UTF_8));
		}
	}

	private Rec auth(String header) throws Fail {
		// login issues a new token each time, so a token from before the user's latest login fails
		// here; so do a missing header, one without "::" and an unknown id, all with code 709.
		int i = header == null ? -1 : header.indexOf("::");
		Rec u = i < 0 ? null : users.get(header.substring(0, i));
		if (u == null || !header.substring(i + 2).equals(u.s("token"))) throw new Fail(709, "User not found");
		return u;
	}

	private static byte[] data(String name) throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("data/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private static Map<?, ?> tree(String name) throws IOException {
		return (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) Json.parse(new String(data(name), UTF_8))).get("calsalix")).get("metaData");
	}

	// ---- session, users, chat, history ----

	private Object login(Req q) throws Fail {
		String provider = q.or("provider", ""), social = q.or("socialId", q.s("socialAccountId")),
				email = q.or("email", q.s("mailId")), type = q.or("userType", q.or("user_type", "seeker")).toLowerCase(Locale.ROOT);
		if (social == null && email == null) throw new Fail(400, "A social id or an email is required");
		if (!type.equals("seeker") && !type.equals("employer")) throw new Fail(400, "Unknown user type " + type);
		Rec u = null;
		// When several users match, the last in creation order wins; a social id counts only with
		// the same provider (case ignored), an email (case ignored) on its own.
		for (Rec r : users.values())
			if (social != null && social.equals(r.s("socialId")) && provider.equalsIgnoreCase(r.s("provider"))
					|| email != null && email.equalsIgnoreCase(r.s("email"))) u = r;
		boolean isNew = u == null;
		if (isNew) {
			// Without firstname or lastname, name is split at its first space: "Ana de la Cruz"
			// gives "Ana" and "de la Cruz"; a single word leaves lastname empty.
			String name = q.or("name", "").trim(), first = q.or("firstname", name.replaceAll(" .*", ""));
			u = createUser(type, first, q.or("lastname", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : ""),
					email == null ? "" : email).with("provider", provider, "socialId", social == null ? "" : social,
					"profileimage", q.or("profileimage", ""), "profileUrl", q.or("profileUrl", ""));
		} else {
			// A known user keeps its stored type, names and images whatever this request sends;
			// only the switch route changes the type.
			u.put("token", token());
		}
		u.put("lastLogin", now());
		return ok(profile(u).with("id", u.s("id"), "token", u.s("token"), "isNewUser", isNew, "dateCreated",
				u.s("createddate"), "socialAccountId", u.s("socialId"), "profileUrl", u.s("profileUrl"), "source",
				u.s("provider"), "isProfileCompleted", !u.s("locationtext").isEmpty(), "isPortfolioCompleted",
				!portfolios(u.s("id")).isEmpty()));
	}

	private Object switchUser(Req q) throws Fail {
		self(q, "userId");
		String type = q.need("userType").toLowerCase(Locale.ROOT);
		if (!type.equals("seeker") && !type.equals("employer")) throw new Fail(400, "Unknown user type " + type);
		q.me.put("type", type);
		return ok(profile(q.me));
	}

	private Object conversation(Req q) throws Fail {
		self(q, "id", "userId");
		Rec me = q.me, other = find(q.need("toId"));
		List<Rec> out = new ArrayList<>();
		for (Rec m : messages)
			if (m.s("fromId").equals(me.s("id")) && m.s("toId").equals(other.s("id"))
					|| m.s("toId").equals(me.s("id")) && m.s("fromId").equals(other.s("id"))) out.add(0, chat(m));
		Rec reply = new Rec().with("status", "success", "code", 200, "connection", new Rec().with("fromId", me.s("id"),
				"toId", other.s("id"), "fromName", name(me), "toName", name(other), "fromprofileImage", me.s("profileimage"),
				"toprofileImage", other.s("profileimage")), "messages", out, "count", out.size());
		if (other.get("lastLogin") != null) reply.put("session", new Rec().with("lastLogin", other.s("lastLogin")));
		return reply;
	}

	private Object postMessage(Req q) throws Fail {
		self(q, "fromId");
		Rec to = find(q.need("toId"));
		Rec m = new Rec().with("mid", "" + ++seq, "fromId", q.me.s("id"), "toId", to.s("id"), "message", q.need("message"),
				"dateCreated", now());
		messages.add(m);
		event(to.s("id"), q.me.s("id"), null, "message");
		return ok(chat(m));
	}

	/** The device reports what it did with a push (0 shown, 1 dropped); kept on the message it was about. */
	private Object ackMessage(Req q) throws Fail {
		self(q, "userId");
		for (Rec m : messages) if (m.s("mid").equals(q.need("mid"))) m.put("pushStatus", q.or("status", "0"));
		return ok(new Rec());
	}

	private Rec chat(Rec m) {
		Rec from = users.get(m.s("fromId")), to = users.get(m.s("toId"));
		return new Rec().with("mid", m.s("mid"), "fromId", m.s("fromId"), "toId", m.s("toId"), "message", m.s("message"),
				"fromName", name(from), "toName", name(to), "fromprofileImage", from.s("profileimage"), "toprofileImage",
				to.s("profileimage"), "dateCreated", m.s("dateCreated"));
	}

	private Object history(Req q) throws Fail {
		self(q, "id");
		String type = q.s("userType");
		List<Rec> out = new ArrayList<>();
		for (Rec h : history)
			if (h.s("userId").equals(q.me.s("id")) && (type == null || type.equalsIgnoreCase(h.s("userType")))) out.add(0, h);
		return ok(new Rec().with("user-history", out));
	}

	/** Records an event for a user's history; its userType is the side the event is for. */
	private void event(String to, String from, Rec job, String type) {
		history.add(new Rec().with("id", "" + ++seq, "fromId", from, "jobId", job == null ? "" : job.s("jobid"), "userId", to,
				"createddate", now(), "eventtype", type, "userType", type.startsWith("company") ? "employer"
						: type.startsWith("freelancer") ? "seeker" : users.get(to).s("type"),
				"jobTitle", job == null ? "" : job.s("headline")));
	}

	// ---- employer ----

	private Object createJob(Req q) throws Fail {
		self(q, "id");
		if (!q.me.s("type").equals("employer")) throw new Fail(704, "Only an employer can post a job");
		Rec j = new Rec().with("jobid", "" + ++seq, "companyId", q.me.s("id"), "category", q.need("category"), "level",
				q.list("level"), "headline", q.need("headline"), "jobdesc", q.need("description"), "location",
				q.or("location", ""), "latlng", q.or("latlng", ""), "employerphone", q.or("employerphone", ""), "budget",
				q.or("budget", ""), "wversion", q.or("wversion", ""), "distancerange", q.or("distancerange", ""),
				"createddate", now(), "jobmasterstatus", "ACTIVE", "isclosed", 0, "closeddesc", "");
		jobs.put(j.s("jobid"), j);
		event(q.me.s("id"), q.me.s("id"), j, "company_job_activation");
		for (Rec u : new ArrayList<>(users.values())) {
			if (fit(j, u) == null) continue;
			linkFor(j, u, null);
			event(u.s("id"), q.me.s("id"), j, "freelancer_single_job_match");
		}
		return ok(new Rec().with("jobid", j.s("jobid")));
	}

	private Object myJobs(Req q) throws Fail {
		self(q, "id", "userId", "companyId");
		matchAll();
		Set<String> net = network(q.me);
		List<Rec> out = new ArrayList<>();
		for (Rec j : jobs.values()) {
			String id = j.s("jobid");
			if (j.s("companyId").equals(q.me.s("id"))) out.add(0, new Rec().with("metaText", jobView(j, null, q.me),
					"suggestionmatch", count(linked("jobId", id, "")), "applicationmatch", count(linked("jobId", id, APPLIED)),
					"shortListed", count(linked("jobId", id, "SHORTLISTED")), "hired", count(linked("jobId", id, "INPROGRESS",
							"COMPLETED")), "network", count(fitting(j, net))));
		}
		List<Rec> page = page(out, q.start(), 10);
		return ok(new Rec().with("count", page.size(), "company-jobs", page));
	}

	private Object companyJobDetail(Req q) throws Fail {
		self(q, "userId");
		Rec j = ownJob(q);
		matchAll();
		int seen = 0;
		List<Rec> all = linked("jobId", j.s("jobid"), STATES);
		for (Rec l : all) seen += l.s("employerSeen").equals("1") ? 1 : 0;
		return new Rec().with("status", "success", "code", 200, "jobdetail", jobView(j, null, q.me), "jobcounts",
				new Rec().with(j.s("jobid"), new Rec().with("totalCount", count(all), "seenCount", "" + seen)));
	}

	private Object companyPref(Req q) throws Fail {
		Rec j = ownJob(q), u = find(q.need("userId"));
		String status = q.need("status").toUpperCase(Locale.ROOT);
		if (!EMPLOYER_STATES.containsKey(status)) throw new Fail(400, "Unknown status " + status);
		linkFor(j, u, q.s("portfolioId")).with("status", status, "date", now());
		// INPROGRESS takes the job out of ACTIVE, so open() fails: no new matches arise, and its
		// links still in status "" drop out of every list.
		if (status.equals("INPROGRESS")) j.put("jobmasterstatus", "INPROGRESS");
		event(u.s("id"), q.me.s("id"), j, EMPLOYER_STATES.get(status));
		return ok(new Rec().with("jobId", j.s("jobid"), "userId", u.s("id"), "status", status));
	}

	private Object companySeen(Req q) throws Fail {
		Rec j = ownJob(q);
		linkFor(j, find(q.need("userId")), q.s("portfolioId")).put("employerSeen", 1);
		return ok(new Rec());
	}

	/** The job's candidates in the given states, newest first, 10 a page. */
	private Object candidates(Req q, String... states) throws Fail {
		self(q, "id");
		Rec j = ownJob(q);
		matchAll();
		List<Rec> out = new ArrayList<>();
		for (Rec l : linked("jobId", j.s("jobid"), states))
			out.add(freelancer(users.get(l.s("userId")), portfolios.get(l.s("portfolioId")), l, j));
		List<Rec> page = page(out, q.start(), 10);
		return ok(new Rec().with("count", page.size(), "users", page));
	}

	private Object seekerDetail(Req q) throws Fail {
		Rec j = ownJob(q), u = find(q.need("userId")), l = links.get(j.s("jobid") + "/" + u.s("id"));
		String portfolioId = q.or("portfolioId", l == null ? "" : l.s("portfolioId"));
		return new Rec().with("status", "success", "code", 200, "users", List.of(freelancer(u, portfolios.get(portfolioId),
				l, j)));
	}

	/** Close a job (CloseJobTask): {companyId, jobId, status:"CLOSED"}; a closed job matches no one any more. */
	private Object closeJob(Req q) throws Fail {
		Rec j = ownJob(q);
		if (!q.need("status").equalsIgnoreCase("CLOSED")) throw new Fail(400, "Unknown status " + q.s("status"));
		j.with("isclosed", 1, "closeddesc", "Closed by the employer on " + now());
		return ok(new Rec().with("jobId", j.s("jobid"), "isclosed", 1));
	}

	// ---- seeker ----

	/** The seeker's jobs in the given states, newest first, 10 a page. */
	private Object seekerJobs(Req q, String... states) throws Fail {
		self(q, "id", "userId");
		matchAll();
		List<Rec> out = new ArrayList<>();
		for (Rec l : linked("userId", q.me.s("id"), states)) out.add(jobView(jobs.get(l.s("jobId")), l, q.me));
		List<Rec> page = page(out, q.start(), 10);
		return ok(new Rec().with("count", page.size(), "user-jobs", page));
	}

	private Object seekerPref(Req q) throws Fail {
		self(q, "id", "userId");
		// Only the first preference key present, in SEEKER_PREFS order, is applied: with both
		// liked-jobs and disliked-jobs only liked-jobs counts. An unknown job id fails mid-list,
		// after the earlier ids have been changed.
		for (String[] pref : SEEKER_PREFS) {
			if (!q.params.containsKey(pref[0])) continue;
			for (Object id : q.list(pref[0])) {
				Rec j = jobs.get(String.valueOf(id));
				if (j == null) throw new Fail(404, "Job not found");
				Rec l = linkFor(j, q.me, q.s("portfolioId"));
				if (pref[0].contains("invited") && !l.s("status").equals("EMPLOYER_INVITE"))
					throw new Fail(704, "There is no invitation for this job");
				l.with("status", pref[1], "date", now());
				if (!pref[2].isEmpty()) event(j.s("companyId"), q.me.s("id"), j, pref[2]);
			}
			return ok(new Rec());
		}
		throw new Fail(400, "No job preference given");
	}

	private Object seekerSeen(Req q) throws Fail {
		self(q, "id", "userId");
		for (Object id : q.list("seen-jobs")) {
			Rec l = links.get(id + "/" + q.me.s("id"));
			if (l != null) l.put("seekerSeen", 1);
		}
		return ok(new Rec());
	}

	/** The job itself at the top level. */
	private Object seekerJobDetail(Req q) throws Fail {
		self(q, "userId");
		Rec j = jobOf(q);
		return jobView(j, links.get(j.s("jobid") + "/" + q.me.s("id")), q.me).with("status", "success", "code", 200);
	}

	/** Open jobs of others that the caller's network fits (candidates to refer) or that a contact posted; 3 a page. */
	private Object networkJobs(Req q) throws Fail {
		self(q, "id", "userId");
		Set<String> net = network(q.me);
		List<Rec> out = new ArrayList<>();
		for (Rec j : jobs.values()) {
			if (!open(j) || j.s("companyId").equals(q.me.s("id"))) continue;
			List<Rec> candidates = new ArrayList<>();
			for (Rec[] c : fitting(j, net)) candidates.add(new Rec().with("hashedMailId", hash(c[0].s("email"))));
			boolean direct = net.contains(j.s("companyId"));
			if (candidates.isEmpty() && !direct) continue;
			out.add(0, jobView(j, links.get(j.s("jobid") + "/" + q.me.s("id")), q.me).with("recommendation",
					new Rec().with("candidatelist", candidates), "relationdistance", direct ? 1 : 2));
		}
		List<Rec> page = page(out, q.start(), 3);
		return ok(new Rec().with("count", page.size(), "user-jobs", page));
	}

	/** The people of the caller's network that fit the job. Referrals are not recorded yet, so referStatus is 0. */
	private Object recommendations(Req q) throws Fail {
		self(q, "userId");
		Rec j = jobOf(q);
		List<Rec> candidates = new ArrayList<>();
		for (Rec[] c : fitting(j, network(q.me))) {
			List<List<String>> picked = picked(seekerTree, c[1].get("level"));
			candidates.add(new Rec().with("hashedMailId", hash(c[0].s("email")), "metaText", new Rec().with("headline",
					c[1].s("headline"), "name", name(c[0]), "location", c[0].s("locationtext"), "skillname", picked.isEmpty()
							? List.of() : picked.get(picked.size() - 1).subList(1, picked.get(picked.size() - 1).size()))));
		}
		return ok(new Rec().with("user-jobs", candidates.isEmpty() ? List.of() : List.of(new Rec().with("referStatus", 0,
				"recommendation", new Rec().with("candidatelist", candidates)))));
	}

	private Object profileAndPortfolios(Req q) throws Fail {
		self(q, "userId");
		return ok(new Rec().with("user", profile(q.me), "portfolios", portfolios(q.me.s("id"))));
	}

	/** The app sends location/latlng and "true"/"false" flags; the profile gives locationtext/locationlatlng and 0/1. */
	private Object saveProfile(Req q) throws Fail {
		self(q, "id", "userId");
		String[][] names = {{"phoneNo", "phoneNo"}, {"location", "locationtext"}, {"latlng", "locationlatlng"},
				{"publicprofileText", "publicprofileText"}};
		for (String[] k : names) if (q.params.containsKey(k[0])) q.me.put(k[1], q.or(k[0], ""));
		for (String k : new String[] {"isProfileSearchable", "pollFromPublicSrc"})
			if (q.s(k) != null) q.me.put(k, q.s(k).matches("(?i)true|1") ? 1 : 0);
		return ok(profile(q.me));
	}

	/** The portfolio's work links arrive as "workurl" and are given back as "workhistory". */
	private Object savePortfolio(Req q, boolean create) throws Fail {
		self(q, "id", "userId");
		Rec p = create ? new Rec().with("portfolioId", "" + ++seq, "userId", q.me.s("id"), "category", q.need("category"),
				"createddate", now()) : portfolios.get(q.need("portfolioId"));
		if (p == null) throw new Fail(404, "Portfolio not found");
		if (!p.s("userId").equals(q.me.s("id"))) throw new Fail(704, "This portfolio belongs to another user");
		p.put("headline", q.need("headline"));
		for (String k : new String[] {"category", "summary", "experience", "wversion"}) if (q.s(k) != null) p.put(k, q.s(k));
		if (q.s("workurl") != null || q.s("workhistory") != null) p.put("workhistory", q.or("workurl", q.s("workhistory")));
		if (q.s("level") != null) p.put("level", q.list("level"));
		portfolios.put(p.s("portfolioId"), p);
		return ok(p);
	}

	// ---- profiles: portfolio detail and delete, company profile ----

	private Rec ownPortfolio(Req q) throws Fail {
		self(q, "userId");
		Rec p = portfolios.get(q.need("portfolioId"));
		if (p == null) throw new Fail(404, "Portfolio not found");
		if (!p.s("userId").equals(q.me.s("id"))) throw new Fail(704, "This portfolio belongs to another user");
		return p;
	}

	/** The stored portfolio and its detail rows ("details": {displayText, text}). */
	private Object portfolioDetail(Req q) throws Fail {
		Rec p = ownPortfolio(q), r = new Rec();
		r.putAll(p);
		return ok(r.with("details", rows(seekerTree, p)));
	}

	/** The company name is required; the other fields are kept as sent. */
	private Object saveCompany(Req q) throws Fail {
		self(q, "id");
		q.me.put("companyname", q.need("name"));
		for (String k : new String[] {"website", "role", "about"}) q.me.put(k, q.or(k, ""));
		return ok(company(q.me));
	}

	/** What the company form reads; a company never saved has a null name. */
	private static Rec company(Rec u) {
		return new Rec().with("name", u.get("companyname"), "website", u.s("website"), "role", u.s("role"), "about",
				u.s("about"));
	}

	// ---- devices ----

	/** The caller's device under its push registration id (user field "devices"), made on first sight with push on. */
	@SuppressWarnings("unchecked")
	private Rec device(Req q) throws Fail {
		self(q, "id");
		Map<String, Rec> devices = (Map<String, Rec>) q.me.computeIfAbsent("devices", k -> new LinkedHashMap<String, Rec>());
		return devices.computeIfAbsent(q.need("regId"), k -> new Rec().with("regId", k, "notification", true));
	}

	/** The device's details (type, version, OS, maker) are kept on it. */
	private Object registerDevice(Req q) throws Fail {
		Rec d = device(q);
		for (String k : new String[] {"userType", "appVersionName", "deviceOS", "manufacturer", "deviceType"}) d.put(k, q.s(k));
		return ok(d);
	}

	/** Push on or off for the device (settings checkbox, logout). */
	private Object deviceNotification(Req q) throws Fail {
		Rec d = device(q);
		d.put("notification", Boolean.parseBoolean(q.or("notification", "true")));
		return ok(d);
	}

	// ---- contacts ----

	/** Contact upload: the caller's address book as hashed mail ids becomes its contacts; answers the hashes of users. */
	private Object uploadContacts(Req q) {
		List<String> hashes = new ArrayList<>(), matches = new ArrayList<>();
		for (Object h : q.list("contacts")) hashes.add(String.valueOf(h));
		q.me.put("contacts", hashes);
		for (Rec u : users.values()) if (u != q.me && hashes.contains(hash(u.s("email")))) matches.add(hash(u.s("email")));
		return ok(new Rec().with("matches", matches));
	}

	// ---- chat list ----

	/** The caller's conversations, each as its last message (a chat message), newest first, 10 a page. */
	private Object conversations(Req q) throws Fail {
		self(q, "id", "userId");
		String id = q.me.s("id");
		Map<String, Rec> last = new LinkedHashMap<>();
		// Walking from the newest message back, putIfAbsent keeps each partner's latest message,
		// so the map runs newest conversation first.
		for (int i = messages.size() - 1; i >= 0; i--) {
			Rec m = messages.get(i);
			if (m.s("fromId").equals(id) || m.s("toId").equals(id))
				last.putIfAbsent(m.s("fromId").equals(id) ? m.s("toId") : m.s("fromId"), chat(m));
		}
		List<Rec> page = page(new ArrayList<>(last.values()), q.start(), 10);
		return ok(new Rec().with("count", page.size(), "messages", page));
	}

	// ---- matching and views ----

	/** The seeker's first portfolio that fits an open job of someone else: same category, within the job's distance. */
	private Rec fit(Rec job, Rec seeker) {
		if (!open(job) || job.s("companyId").equals(seeker.s("id"))) return null;
		Double d = km(job.s("latlng"), seeker.s("locationlatlng"));
		try {
			// With no readable distancerange, or no readable latlng on either side (km gives
			// null), there is no distance limit; e.g. a range of "25" and 30.4 km apart rules the
			// seeker out.
			if (d != null && d > Double.parseDouble(job.s("distancerange"))) return null;
		} catch (NumberFormatException e) {
			// no distance limit
		}
		// Categories match ignoring spaces and case: "Web Design" fits "webdesign".
		for (Rec p : portfolios.values())
			if (p.s("userId").equals(seeker.s("id")) && norm(p.s("category")).equals(norm(job.s("category")))) return p;
		return null;
	}

	private static boolean open(Rec job) {
		return job.s("jobmasterstatus").equals("ACTIVE") && job.s("isclosed").equals("0");
	}

	private void matchAll() {
		for (Rec j : jobs.values()) for (Rec u : users.values()) if (fit(j, u) != null) linkFor(j, u, null);
	}

	private Rec linkFor(Rec job, Rec seeker, String portfolioId) {
		Rec p = portfolioId == null ? fit(job, seeker) : null;
		String pid = portfolioId != null ? portfolioId : p == null ? "" : p.s("portfolioId");
		// An existing link is returned as it is: a portfolioId passed for a pair already linked is
		// ignored, and the link keeps its first portfolio.
		return links.computeIfAbsent(job.s("jobid") + "/" + seeker.s("id"), k -> new Rec().with("jobId", job.s("jobid"),
				"userId", seeker.s("id"), "portfolioId", pid, "status", "", "seekerSeen", 0, "employerSeen", 0,
				"createddate", now(), "date", now()));
	}

	/** Links whose field (jobId or userId) is the id, in one of the states, newest first; "" only while it still fits. */
	private List<Rec> linked(String field, String id, String... states) {
		List<String> want = List.of(states);
		List<Rec> out = new ArrayList<>();
		for (Rec l : links.values())
			if (l.s(field).equals(id) && want.contains(l.s("status")) && (!l.s("status").isEmpty()
					|| fit(jobs.get(l.s("jobId")), users.get(l.s("userId"))) != null)) out.add(0, l);
		return out;
	}

	/** The users of ids that fit the job, each with the portfolio that fits. */
	private List<Rec[]> fitting(Rec job, Set<String> ids) {
		List<Rec[]> out = new ArrayList<>();
		for (String id : ids) {
			Rec u = users.get(id), p = fit(job, u);
			if (p != null) out.add(new Rec[] {u, p});
		}
		return out;
	}

	/** A user's network: the people they chatted with, worked with (shortlisted or hired) or hold as contacts. */
	private Set<String> network(Rec me) {
		String id = me.s("id");
		Set<String> net = new LinkedHashSet<>();
		for (Rec m : messages) {
			if (m.s("fromId").equals(id)) net.add(m.s("toId"));
			if (m.s("toId").equals(id)) net.add(m.s("fromId"));
		}
		for (Rec l : links.values()) {
			String owner = jobs.get(l.s("jobId")).s("companyId");
			if (WORKED.contains(l.s("status")) && owner.equals(id)) net.add(l.s("userId"));
			if (WORKED.contains(l.s("status")) && l.s("userId").equals(id)) net.add(owner);
		}
		List<?> contacts = (List<?>) me.get("contacts");
		for (Rec u : users.values()) if (contacts.contains(hash(u.s("email")))) net.add(u.s("id"));
		net.remove(id);
		return net;
	}

	/** A job as the viewer sees it; link is the viewer's link to it, if any. */
	private Rec jobView(Rec j, Rec link, Rec viewer) {
		Rec owner = users.get(j.s("companyId")), l = link == null ? new Rec() : link;
		Rec v = new Rec().with("jobid", j.s("jobid"), "headline", j.s("headline"), "jobdesc", j.s("jobdesc"), "location",
				j.s("location"), "closeddesc", j.s("closeddesc"), "jobbudget", j.s("budget"), "portfolio-id",
				l.s("portfolioId"), "job-minjson", rows(employerTree, j), "current-jobstatus", link == null
						? j.s("jobmasterstatus") : l.s("status"), "jobmasterstatus", j.s("jobmasterstatus"), "createddate",
				j.s("createddate"), "userjob-createddate", l.s("createddate"), "has-seeker-seen", l.s("seekerSeen"),
				"has-employer-seen", l.s("employerSeen"), "isclosed", j.get("isclosed"), "category", j.s("category"),
				"employer", new Rec().with("employerid", owner.s("id"), "employerurl", owner.s("profileimage"),
						"employername", name(owner), "employermailid", owner.s("email")),
				"isphoneverified", j.s("employerphone").isEmpty() ? 0 : 1, "phone", j.s("employerphone"), "job-tinyurl",
				"http://jobboard.example/job/" + j.s("jobid"));
		Double d = km(j.s("latlng"), viewer.s("locationlatlng"));
		if (d != null) v.put("locationdistance", Math.round(d));
		return v;
	}

	/** A candidate entry of a seeker for a job. */
	private Rec freelancer(Rec u, Rec portfolio, Rec link, Rec job) {
		Rec p = portfolio == null ? new Rec() : portfolio, l = link == null ? new Rec() : link;
		Rec m = new Rec().with("subid", u.s("id"), "firstname", u.s("firstname"), "lastname", u.s("lastname"),
				"profileimage", u.s("profileimage"), "mailid", u.s("email"), "phoneNo", u.s("phoneNo"), "publicprofileText",
				u.s("publicprofileText"), "portfolioId", p.s("portfolioId"), "portfolio-headline", p.s("headline"),
				"portfolio-summary", p.s("summary"), "portfolio-workhistory", p.s("workhistory"), "portfolio-category",
				p.s("category"), "portfolio-minjson", rows(seekerTree, p), "expr", p.s("experience"), "jobstatus",
				l.s("status"), "HAS_EMPLOYER_SEEN", l.s("employerSeen"), "location-text", u.s("locationtext"),
				"userjobabsolutedate", l.s("date"));
		Double d = km(job.s("latlng"), u.s("locationlatlng"));
		if (d != null) m.put("jobdistance", Math.round(d));
		// A seeker in the employer's network is a direct connection, with the seeker's hashed mail as the path
		if (network(users.get(job.s("companyId"))).contains(u.s("id"))) m.with("relationdistance", 1, "relationtext",
				List.of(new Rec().with("path", List.of(new Rec().with("email", hash(u.s("email")), "distance", 1)))));
		return new Rec().with("metaText", m);
	}

	private static Rec profile(Rec u) {
		return new Rec().with("userId", u.s("id"), "userType", u.s("type"), "firstname", u.s("firstname"), "lastname",
				u.s("lastname"), "mailId", u.s("email"), "profileimage", u.s("profileimage"), "phoneNo", u.s("phoneNo"),
				"locationtext", u.s("locationtext"), "locationlatlng", u.s("locationlatlng"), "publicprofileText",
				u.s("publicprofileText"), "isProfileSearchable", u.get("isProfileSearchable"), "pollFromPublicSrc",
				u.get("pollFromPublicSrc"));
	}

	/** Detail rows {displayText, text}: the category, then each wizard page's title with the options picked there. */
	private static List<Rec> rows(Map<?, ?> tree, Rec r) {
		List<Rec> rows = new ArrayList<>(List.of(new Rec().with("displayText", "Category", "text", r.s("category"))));
		for (List<String> p : picked(tree, r.get("level")))
			rows.add(new Rec().with("displayText", p.get(0), "text", String.join(", ", p.subList(1, p.size()))));
		return rows;
	}

	/** Walks a category tree along a wizard's "level" ([[{id, childId}], ...]): per page, its title then the picked texts. */
	private static List<List<String>> picked(Map<?, ?> tree, Object level) {
		List<List<String>> out = new ArrayList<>();
		String node = "0";
		// From node "0", each page gives that node's current.text, then the texts of options whose
		// val equals a selection's id; the first selection's childId is the next node. E.g.
		// [[{id:3, childId:"7"}]] with option val 3 text "Logo" gives [[title, "Logo"]], then
		// moves to node "7". A missing node or a page that is not a list ends the walk.
		for (Object lv : level instanceof List ? (List<?>) level : List.of()) {
			Map<?, ?> n = (Map<?, ?>) tree.get(node);
			if (n == null || !(lv instanceof List)) break;
			Map<?, ?> current = (Map<?, ?>) n.get("current");
			List<String> p = new ArrayList<>(List.of(current == null ? "" : String.valueOf(current.get("text"))));
			node = null;
			for (Object sel : (List<?>) lv) {
				if (!(sel instanceof Map)) continue;
				Map<?, ?> s = (Map<?, ?>) sel;
				if (node == null) node = String.valueOf(s.get("childId"));
				for (Object o : (List<?>) n.get("options"))
					if (String.valueOf(((Map<?, ?>) o).get("val")).equals(String.valueOf(s.get("id"))))
						p.add(String.valueOf(((Map<?, ?>) o).get("text")));
			}
			if (current != null) out.add(p);
		}
		return out;
	}

	// ---- small helpers ----

	private static Rec ok(Object result) {
		return new Rec().with("status", "success", "code", 200, "result", result);
	}

	/** A request naming the caller under one of these keys must name the HN_AUTH user. */
	private static void self(Req q, String... keys) throws Fail {
		for (String k : keys)
			if (q.s(k) != null && !q.s(k).equals(q.me.s("id"))) throw new Fail(704, "Not allowed for this user");
	}

	private Rec find(String userId) throws Fail {
		Rec u = users.get(userId);
		if (u == null) throw new Fail(404, "User not found");
		return u;
	}

	private Rec jobOf(Req q) throws Fail {
		Rec j = jobs.get(q.need("jobId"));
		if (j == null) throw new Fail(404, "Job not found");
		return j;
	}

	private Rec ownJob(Req q) throws Fail {
		self(q, "companyId");
		Rec j = jobOf(q);
		if (!j.s("companyId").equals(q.me.s("id"))) throw new Fail(704, "This job belongs to another employer");
		return j;
	}

	private static <T> List<T> page(List<T> l, int start, int size) {
		// A start at or past the end gives an empty page; e.g. 25 items, start 20, size 10 gives
		// items 20 to 24.
		return start >= l.size() ? List.of() : l.subList(start, Math.min(l.size(), start + size));
	}

	private static String count(List<?> l) {
		return "" + l.size();
	}

	private static String name(Rec u) {
		return u == null ? "" : (u.s("firstname") + " " + u.s("lastname")).trim();
	}

	private static String norm(String s) {
		return s.replace(" ", "").toLowerCase(Locale.ROOT);
	}

	private static String now() {
		return DATE.format(Instant.now());
	}

	private String token() {
		return new BigInteger(128, random).toString(16);
	}

	/** The app's hashed mail id (Sha256Hasher): Base64 of the SHA-256 of the address as it is. */
	private static String hash(String email) {
		try {
			// The mail id is hashed exactly as stored, so ids differing only in letter case hash
			// differently.
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(email.getBytes(UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Kilometres between two "lat,lng" texts; null when either is missing. */
	private static Double km(String a, String b) {
		try {
			String[] p = a.split(","), r = b.split(",");
			double la1 = Math.toRadians(Double.parseDouble(p[0].trim())), la2 = Math.toRadians(Double.parseDouble(r[0].trim()));
			double dl = Math.toRadians(Double.parseDouble(r[1].trim()) - Double.parseDouble(p[1].trim()));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
			return 12742 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The update check: true when the version is missing, unreadable or below the minimum. */
	static boolean older(String version, String min) {
		if (version == null) return true;
		String[] a = version.split("\\."), b = min.split("\\.");
		try {
			// Parts compare as numbers, with missing parts as 0: "1.2" against "1.10" is older (2
			// < 10), "1.0.0" against "1.0" is not, and a part such as "0-beta" counts as older.
			for (int i = 0; i < Math.max(a.length, b.length); i++) {
				int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0, y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
				if (x != y) return x < y;
			}
			return false;
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
