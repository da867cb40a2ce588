// Stands for: the app's main REST server (POST /structure/clientapi/v3.php?method=<name>, see
// com/fenbeno/repository/remote/Api.kt and app/ui/ApiRepository.kt), replaced by a server on
// loopback (127.0.0.1). Accounts, sessions, sites, keywords, engines, competitors, checklist and
// listing marks, profile and language live in memory and change as the app calls it; what a real
// server would crawl (audit, positions, suggestions, regions, catalogues, strings) comes from
// data/main-server-data.json, picked and filtered by the request.
package com.fenbeno.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Replies have the app's ApiResponse shape, {"status":"ok","data":...,"error_code":0}, except
 * getLocalization, whose reply is a LocaleResponse. Errors go out the way app/error/ErrorHandler
 * reads them: an HTTP error status (401 for a missing or unknown token, 400 for a bad request) with
 * {"status":"error","data":{"code":..,"message":..},"error_code":..}.
 *
 * Passwords are kept as the app sends them on sign-in: the MD5 hex of the typed password
 * (app/auth/login/Md5LoginMapper). A password that arrives in plain text elsewhere is stored as
 * its MD5 hex, so both forms meet. Google and Facebook tokens carry the user's email after their
 * last ':' (for example "google:ann@example.com"), as the sign-in stand-ins issue them.
 */
public final class MainServer {
    public static final String PATH = "/structure/clientapi/v3.php";

    /** Methods that need no session token. */
    private static final Set<String> PUBLIC = new LinkedHashSet<>(Arrays.asList(
            "signIn", "signinViaGoogleAndroid", "signupViaGoogleAndroid", "signinViaFacebook",
            "signupViaFacebook", "createTrialAccount", "getLocalization", "getLocalizationHash", "getLangNames"));

    /** Pages per getSiteAuditPagesByProp reply. */
    private static final int PAGE_SIZE = 10;

    /** An account of the server. Fields are public so a test can read what the server holds. */
    public static final class Account {
        public final int id;
        public final String token;
        public String email = "";
        /** MD5 hex of the password, as the app sends it on sign-in; "" when none is set. */
        public String password = "";
        public String firstName = "";
        public String lastName = "";
        public String phone = "";
        public String language = "en";
        public boolean paid;
        /** Device uid of a trial account made by createTrialAccount; null for other accounts. */
        public String trialUid;
        public String activeUntil;
        /** The plan code the profile gives; null gives "paid" or "trial". */
        public String planCode;
        public final List<Site> sites = new ArrayList<>();
        public final List<String> deviceTokens = new ArrayList<>();
        /** androidAppPurchase bodies: token, sku, order_id. */
        public final List<JsonObject> purchases = new ArrayList<>();

        Account(int id, String token, String activeUntil) {
            this.id = id;
            this.token = token;
            this.activeUntil = activeUntil;
        }
    }

    /** A site of an account. The lists hold the JSON the app's models read (SearchEngine, ...). */
    public static final class Site {
        public final String id;
        public final String domain;
        public final String name;
        /** app.model.SearchEngine objects. */
        public final List<JsonObject> engines = new ArrayList<>();
        /** app.model.KeyWordGroup objects; the first is the default group. */
        public final List<JsonObject> groups = new ArrayList<>();
        /** app.model.SiteKeyword objects. */
        public final List<JsonObject> keywords = new ArrayList<>();
        /** app.model.Competitor objects. */
        public final List<JsonObject> competitors = new ArrayList<>();
        public final Set<String> checkedTasks = new LinkedHashSet<>();
        public final Set<String> markedLinks = new LinkedHashSet<>();
        /** Status checks left before a restarted audit reports finished. */
        public int auditChecksLeft;
        public int auditRuns;
        /** When the last audit finished (yyyy-MM-dd HH:mm:ss): the site's creation, then each restart's end. */
        public String lastAuditTime = now();

        Site(String id, String domain, String name) {
            this.id = id;
            this.domain = domain;
            this.name = name;
        }
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final List<Account> accounts = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Queue<MockResponse>> overrides = new HashMap<>();
    private int nextId = 1000;

    public MainServer() {
        try (Reader reader = new InputStreamReader(
                MainServer.class.getResourceAsStream("/main-server-data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("main-server-data.json is missing", e);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    public void start() throws IOException {
        start(0);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    /** The base URL, ending in "/". */
    public String url() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Adds an account with an email and a plain password, as if it had signed up earlier. */
    public synchronized Account addAccount(String email, String plainPassword) {
        Account account = newAccount();
        account.email = email;
        account.password = passwordKey(plainPassword);
        return account;
    }

    /** The account with this email, or null. */
    public synchronized Account account(String email) {
        for (Account account : accounts) {
            if (!account.email.isEmpty() && account.email.equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    /** The sites of the account with this token or email, top site first; empty for no account. */
    public synchronized List<Site> sites(String tokenOrEmail) {
        Account account = byToken(tokenOrEmail);
        if (account == null) account = account(tokenOrEmail);
        return account == null ? new ArrayList<Site>() : new ArrayList<>(account.sites);
    }

    /** Every report send: method, site_id, email and the sender's account_id. */
    public synchronized List<JsonObject> reportsSent() {
        return new ArrayList<>(reports);
    }

    /** The next call of this method gets this reply instead of the server's own (e.g. an empty body). */
    public synchronized void replyOnce(String method, MockResponse response) {
        Queue<MockResponse> queue = overrides.get(method);
        if (queue == null) overrides.put(method, queue = new ArrayDeque<>());
        queue.add(response);
    }

    public static void main(String[] args) throws Exception {
        MainServer server = new MainServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private synchronized MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String method = url == null ? null : url.queryParameter("method");
        if (url == null || !PATH.equals(url.encodedPath()) || method == null) {
            return error(404, "Not found");
        }
        Queue<MockResponse> once = overrides.get(method);
        if (once != null && !once.isEmpty()) return once.poll();
        try {
            JsonObject body = body(request);
            if (method.equals("getLocalization")) {
                JsonObject reply = new JsonObject();
                reply.add("data", strings(text(body, "lang")));
                return json(200, reply);
            }
            Account account = null;
            if (!PUBLIC.contains(method)) {
                account = byToken(request.getHeader("Authorization"));
                if (account == null) throw new ApiError(401, "Unauthorized");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "ok");
            reply.add("data", call(method, body, account));
            reply.addProperty("error_code", 0);
            return json(200, reply);
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        }
    }

    private JsonElement call(String method, JsonObject body, Account account) {
        switch (method) {
            // accounts and sessions
            case "signIn": return signIn(body);
            case "signinViaGoogleAndroid": return providerSignIn(body, "Google", false);
            case "signupViaGoogleAndroid": return providerSignIn(body, "Google", true);
            case "signinViaFacebook": return providerSignIn(body, "Facebook", false);
            case "signupViaFacebook": return providerSignIn(body, "Facebook", true);
            case "createTrialAccount": return createTrial(body);
            case "changeCredentials": return changeCredentials(body, account);
            case "getUserInfo": return userInfo(account);
            case "ChangePassword": return changePassword(body, account);
            case "ChangeEmail": {
                account.email = newEmail(text(body, "email"), account);
                return status("Email changed");
            }
            case "changeProfile":
                if (body.has("first_name")) account.firstName = text(body, "first_name");
                if (body.has("last_name")) account.lastName = text(body, "last_name");
                if (body.has("phone")) account.phone = text(body, "phone");
                return status("Profile saved");
            case "updateAccountLanguage": {
                String language = text(body, "language");
                if (!data.getAsJsonObject("languages").has(language)) throw bad("Unknown language: " + language);
                account.language = language;
                return status("Language saved");
            }
            case "updateDeviceTokens":
                if (!text(body, "firebase_token").isEmpty()) account.deviceTokens.add(text(body, "firebase_token"));
                return status("Device token saved");
            case "androidAppPurchase":
                if (text(body, "token").isEmpty() || text(body, "sku").isEmpty()) throw bad("Purchase token and sku are required");
                account.purchases.add(body);
                account.paid = true;
                return status("Purchase saved");
            // sites
            case "getSites": {
                JsonArray sites = new JsonArray();
                for (Site site : account.sites) sites.add(siteJson(site));
                return sites;
            }
            case "addSite": return addSite(body, account);
            case "deleteSite":
                account.sites.remove(site(body, account));
                return status("Site deleted");
            case "setTopSite": {
                Site site = site(body, account);
                account.sites.remove(site);
                account.sites.add(0, site);
                return status("Top site set");
            }
            // keywords and groups
            case "getSiteKeywordsGroups": return array(site(body, account).groups);
            case "getSiteKeywords": return array(site(body, account).keywords);
            case "addSiteKeywords": return addKeywords(body, account);
            case "deleteSiteKeyword": {
                Site site = site(body, account);
                site.keywords.remove(find(site.keywords, "id", text(body, "keyword_id"), "Keyword not found"));
                return status("Keyword deleted");
            }
            // search engines
            case "searchEngines": return data.get("search_engines");
            case "getFirstGoogleEnginesList": return data.get("google_engines");
            case "addSiteSearchEngine": return addEngine(body, account);
            case "deleteSiteSearchEngine": return deleteEngine(body, account);
            case "suggestRegionNames": return suggestRegions(body);
            // competitors and keyword research
            case "getSuggestedCompetitors": return suggestedCompetitors(body);
            case "saveSiteSuggestedCompetitors": return saveCompetitors(body, account, true);
            case "addSiteCompetitors": return saveCompetitors(body, account, false);
            case "getCompetitorResearchRegions": {
                JsonObject regions = new JsonObject();
                regions.add("regions", data.get("competitor_research_regions"));
                return regions;
            }
            case "getSuggestedKeywords": return suggestedKeywords(body);
            case "getSuggestedKeywordsForQuery": return keywordIdeas(body);
            case "getSitePositionsData": return positions(body, account);
            // audit
            case "getSiteAuditData": return auditData(site(body, account));
            case "getSiteAuditStatus": {
                Site site = site(body, account);
                JsonObject status = new JsonObject();
                status.addProperty("is_finished", site.auditChecksLeft == 0);
                if (site.auditChecksLeft > 0 && --site.auditChecksLeft == 0) site.lastAuditTime = now();
                return status;
            }
            case "restartSiteAudit": {
                Site site = site(body, account);
                site.auditChecksLeft = 1;
                site.auditRuns++;
                return status("Audit restarted");
            }
            case "getSiteAuditPagesByProp": return pagesByProp(body, account);
            // checklist, listing, reports
            case "getSiteChecklistTasks": return checklist(site(body, account));
            case "setSiteChecklistChecked": return markTask(body, account, true);
            case "setSiteChecklistUnChecked": return markTask(body, account, false);
            case "getTrustLinksForSite": return listing(site(body, account));
            case "markTrustlinkUsed": return markLink(body, account, true);
            case "unMarkTrustlinkUsed": return markLink(body, account, false);
            case "sendSiteAuditPdfReport":
            case "sendSiteChecklistReport": {
                Site site = site(body, account);
                String email = text(body, "email").trim();
                if (!isEmail(email)) throw bad("Invalid email: " + email);
                JsonObject report = new JsonObject();
                report.addProperty("method", method);
                report.addProperty("site_id", site.id);
                report.addProperty("email", email);
                report.addProperty("account_id", account.id);
                reports.add(report);
                return status("Report sent");
            }
            // localization
            case "getLangNames": return data.get("languages");
            case "getLocalizationHash": {
                JsonObject hash = new JsonObject();
                hash.addProperty("hash", md5(strings(text(body, "lang")).toString()));
                return hash;
            }
            default:
                throw bad("Unknown method: " + method);
        }
    }

    // ---- accounts ----

    private JsonElement signIn(JsonObject body) {
        String email = text(body, "email").trim();
        if (email.isEmpty()) throw bad("Email is required");
        Account account = account(email);
        if (account == null || account.password.isEmpty() || !account.password.equals(passwordKey(text(body, "pass")))) {
            throw bad("Wrong email or password");
        }
        return userInfo(account);
    }

    /** Sign-in finds the account of the token's email; sign-up also makes it, from the device's trial account if any. */
    private JsonElement providerSignIn(JsonObject body, String provider, boolean signUp) {
        String token = text(body, "token");
        String email = token.substring(token.lastIndexOf(':') + 1).trim();
        if (!isEmail(email)) throw bad("Invalid " + provider + " token");
        Account account = account(email);
        if (account == null && !signUp) throw bad("No account for this " + provider + " user, please sign up");
        if (account == null) {
            account = trialOf(text(body, "uid"));
            if (account == null) account = newAccount();
            account.email = email;
        }
        return userInfo(account);
    }

    private JsonElement createTrial(JsonObject body) {
        String uid = text(body, "uid").trim();
        if (uid.isEmpty()) throw bad("Device uid is required");
        Account account = trialOf(uid);
        if (account == null) {
            account = newAccount();
            account.trialUid = uid;
        }
        return credentials(account, "");
    }

    private JsonElement changeCredentials(JsonObject body, Account account) {
        String password = text(body, "password");
        String email = newEmail(text(body, "email"), account);
        if (password.isEmpty()) throw bad("Password is required");
        account.email = email;
        account.password = passwordKey(password);
        return credentials(account, password);
    }

    private JsonElement changePassword(JsonObject body, Account account) {
        String password = text(body, "password");
        if (password.isEmpty()) throw bad("New password is required");
        if (body.has("old_password") && !account.password.equals(passwordKey(text(body, "old_password")))) {
            throw bad("Wrong current password");
        }
        account.password = passwordKey(password);
        return status("Password changed");
    }

    /** Checks an email for this account: well formed and not used by another account. */
    private String newEmail(String email, Account account) {
        email = email.trim();
        if (!isEmail(email)) throw bad("Invalid email: " + email);
        Account owner = account(email);
        if (owner != null && owner != account) throw bad("This email is already registered");
        return email;
    }

    private Account newAccount() {
        String until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + plan("trial_days") * 86_400_000L));
        Account account = new Account(++nextId, "tok-" + UUID.randomUUID().toString().replace("-", ""), until);
        accounts.add(account);
        return account;
    }

    private Account trialOf(String uid) {
        for (Account account : accounts) {
            if (!uid.isEmpty() && uid.equals(account.trialUid) && account.email.isEmpty()) return account;
        }
        return null;
    }

    private Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account account : accounts) {
            if (account.token.equals(token)) return account;
        }
        return null;
    }

    /** app.model.UserInfo */
    private JsonObject userInfo(Account account) {
        int keywords = keywordCount(account);
        JsonObject o = new JsonObject();
        o.addProperty("account_id", account.id);
        o.addProperty("active_until", account.activeUntil);
        o.addProperty("audit_account_limit", plan("audit_account_limit"));
        o.addProperty("audit_account_used", account.sites.size());
        o.addProperty("audit_site_limit", plan("audit_site_limit"));
        o.addProperty("auth_token", account.token);
        o.addProperty("auto_login_value", "");
        // Busy while the account's trial runs and it is unpaid (the app's free access at start).
        o.addProperty("busy", !account.paid && account.activeUntil.compareTo(now()) > 0);
        o.addProperty("avatar", "");
        o.addProperty("email", account.email);
        o.addProperty("first_name", account.firstName);
        o.addProperty("is_mobile_signup", true);
        o.addProperty("is_paid", account.paid);
        o.addProperty("keywords_added", keywords);
        o.addProperty("keywords_limit_left", Math.max(0, plan("keywords_limit") - keywords));
        o.addProperty("keywords_limit_total", plan("keywords_limit"));
        o.addProperty("landing_layout_type_android", 2);
        o.addProperty("android_skip_subscription_screen", false);
        o.addProperty("language", account.language);
        JsonElement languageName = data.getAsJsonObject("languages").get(account.language);
        o.addProperty("language_name", languageName == null ? account.language : languageName.getAsString());
        o.addProperty("last_name", account.lastName);
        o.addProperty("name", (account.firstName + " " + account.lastName).trim());
        o.addProperty("phone", account.phone);
        o.addProperty("plan_code", account.planCode != null ? account.planCode : account.paid ? "paid" : "trial");
        o.addProperty("plan_name", account.paid ? "Paid" : "Trial");
        o.addProperty("websites_added", account.sites.size());
        o.addProperty("websites_limit", plan("websites_limit"));
        return o;
    }

    /** app.model.CreateTrialResponse */
    private JsonObject credentials(Account account, String password) {
        JsonObject o = new JsonObject();
        o.addProperty("account_id", account.id);
        o.addProperty("auth_token", account.token);
        o.addProperty("email", account.email);
        o.addProperty("name", (account.firstName + " " + account.lastName).trim());
        o.addProperty("password", password);
        return o;
    }

    // ---- sites ----

    private JsonElement addSite(JsonObject body, Account account) {
        String domain = domainOf(text(body, "url"));
        if (domain == null) throw bad("Invalid URL: " + text(body, "url"));
        for (Site site : account.sites) {
            if (site.domain.equals(domain)) throw bad("This site is already added");
        }
        if (account.sites.size() >= plan("websites_limit")) throw bad("Website limit reached");
        String name = text(body, "name").trim();
        Site site = new Site(String.valueOf(++nextId), domain, name.isEmpty() ? domain : name);
        JsonObject group = new JsonObject();
        group.addProperty("creation_date", LocalDate.now().toString());
        group.addProperty("id", String.valueOf(++nextId));
        group.addProperty("is_default", 1);
        group.addProperty("name", "Main");
        group.addProperty("order", 0);
        site.groups.add(group);
        account.sites.add(site);
        JsonObject id = new JsonObject();
        id.addProperty("id", site.id);
        return id;
    }

    private Site site(JsonObject body, Account account) {
        String id = text(body, "site_id");
        for (Site site : account.sites) {
            if (site.id.equals(id)) return site;
        }
        throw bad("Site not found: " + id);
    }

    /** app.model.UserSite, as UserSiteDeserializer reads it. */
    private JsonObject siteJson(Site site) {
        JsonObject stats = data.getAsJsonObject("site_stats");
        int sum = 0, ranked = 0, up = 0, down = 0;
        for (JsonObject keyword : site.keywords) {
            JsonObject latest = latestPosition(text(keyword, "name"));
            if (latest == null) continue;
            sum += latest.get("pos").getAsInt();
            ranked++;
            int change = latest.get("change").getAsInt();
            if (change > 0) up++;
            if (change < 0) down++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("site_id", site.id);
        o.addProperty("site_name", site.domain);
        o.add("search_engines", array(site.engines));
        o.addProperty("audit_percent_score", site.auditChecksLeft == 0 ? data.getAsJsonObject("audit").get("score_percent").getAsInt() : 0);
        o.addProperty("audit_percent_score_diff", stats.get("audit_percent_score_diff").getAsInt());
        o.addProperty("avg", ranked == 0 ? 0 : sum / ranked);
        o.addProperty("avg_diff", stats.get("avg_diff").getAsInt());
        o.addProperty("visibility_percent", stats.get("visibility_percent").getAsInt());
        o.addProperty("visibility_percent_diff", stats.get("visibility_percent_diff").getAsInt());
        o.addProperty("indexed_percent", stats.get("indexed_percent").getAsInt());
        o.addProperty("total_keywords", site.keywords.size());
        o.addProperty("total_keywords_up", up);
        o.addProperty("total_keywords_down", down);
        o.addProperty("enabled", true);
        return o;
    }

    // ---- keywords, engines, competitors ----

    private JsonElement addKeywords(JsonObject body, Account account) {
        Site site = site(body, account);
        JsonObject group = site.groups.get(0);
        if (body.has("groupid")) group = find(site.groups, "id", text(body, "groupid"), "Unknown keyword group");
        List<String> names = new ArrayList<>();
        if (body.has("keywords") && body.get("keywords").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("keywords")) {
                String name = element.isJsonPrimitive() ? element.getAsString().trim() : "";
                if (!name.isEmpty() && !names.contains(name)) names.add(name);
            }
        }
        if (names.isEmpty()) throw bad("No keywords given");
        JsonArray ids = new JsonArray();
        for (String name : names) {
            boolean known = false;
            for (JsonObject keyword : site.keywords) known |= text(keyword, "name").equalsIgnoreCase(name);
            if (known) continue;
            if (keywordCount(account) >= plan("keywords_limit")) throw bad("Keyword limit reached");
            JsonObject keyword = new JsonObject();
            keyword.addProperty("first_check_date", LocalDate.now().toString());
            keyword.addProperty("group_id", text(group, "id"));
            keyword.addProperty("id", String.valueOf(++nextId));
            keyword.addProperty("link", "");
            keyword.addProperty("name", name);
            site.keywords.add(keyword);
            ids.add(nextId);
        }
        JsonObject added = new JsonObject();
        added.addProperty("added", ids.size());
        added.add("ids", ids);
        return added;
    }

    private JsonElement addEngine(JsonObject body, Account account) {
        Site site = site(body, account);
        JsonObject engine = find(list(data.getAsJsonArray("search_engines")), "id", text(body, "search_engine_id"), "Unknown search engine");
        String regionId = text(body, "region_id");
        String regionName = text(body, "region_name");
        if (!regionId.isEmpty()) {
            JsonObject region = find(list(engine.getAsJsonArray("regions")), "id", regionId, "Unknown region: " + regionId);
            if (regionName.isEmpty()) regionName = text(region, "name");
        }
        for (JsonObject added : site.engines) {
            if (text(added, "search_engine_id").equals(text(engine, "id")) && text(added, "region_id").equals(regionId)) {
                throw bad("This search engine is already added");
            }
        }
        JsonObject added = new JsonObject();
        added.addProperty("business_name", "");
        added.addProperty("id", String.valueOf(++nextId));
        added.addProperty("merge_map", "");
        added.addProperty("name", text(engine, "name"));
        added.addProperty("phone", "");
        added.addProperty("region_id", regionId);
        added.addProperty("region_name", regionName);
        added.addProperty("search_engine_base", text(engine, "search_engine_base"));
        added.addProperty("search_engine_country", text(engine, "country"));
        added.addProperty("search_engine_id", text(engine, "id"));
        site.engines.add(added);
        JsonObject id = new JsonObject();
        id.addProperty("id", text(added, "id"));
        return id;
    }

    /** search_engine_id may be the site engine's own id or its catalogue id; a region narrows it. */
    private JsonElement deleteEngine(JsonObject body, Account account) {
        Site site = site(body, account);
        String engineId = text(body, "search_engine_id");
        String regionId = text(body, "region_id");
        for (JsonObject engine : site.engines) {
            boolean sameEngine = text(engine, "id").equals(engineId) || text(engine, "search_engine_id").equals(engineId);
            if (sameEngine && (regionId.isEmpty() || text(engine, "region_id").equals(regionId))) {
                site.engines.remove(engine);
                JsonObject id = new JsonObject();
                id.addProperty("id", text(engine, "id"));
                return id;
            }
        }
        throw bad("Search engine not found: " + engineId);
    }

    /** suggestRegionNames: regions of region_code whose name contains the query. */
    private JsonElement suggestRegions(JsonObject body) {
        String query = text(body, "query").trim().toLowerCase(Locale.ROOT);
        String code = text(body, "region_code");
        JsonArray suggestions = new JsonArray();
        for (JsonObject region : list(data.getAsJsonArray("regions"))) {
            if (!code.isEmpty() && !text(region, "region_code").equalsIgnoreCase(code)) continue;
            if (!text(region, "text").toLowerCase(Locale.ROOT).contains(query)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", text(region, "id"));
            o.addProperty("pid", text(region, "pid"));
            o.addProperty("text", text(region, "text"));
            suggestions.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("suggestions", suggestions);
        return reply;
    }

    private JsonElement suggestedCompetitors(JsonObject body) {
        String domain = domainOf(text(body, "domain"));
        if (domain == null) throw bad("Invalid domain: " + text(body, "domain"));
        JsonArray reply = new JsonArray();
        for (JsonObject competitor : list(data.getAsJsonArray("suggested_competitors"))) {
            if (!text(competitor, "domain").equals(domain)) reply.add(competitor);
        }
        return reply;
    }

    /** suggested: a list of domains, empty when none is checked (names come from the suggestions); else a list of {url, name}. */
    private JsonElement saveCompetitors(JsonObject body, Account account, boolean suggested) {
        Site site = site(body, account);
        int added = 0;
        JsonArray given = body.has("competitors") && body.get("competitors").isJsonArray() ? body.getAsJsonArray("competitors") : new JsonArray();
        if (given.size() == 0 && !suggested) throw bad("No competitors given");
        for (JsonElement element : given) {
            String url = suggested || !element.isJsonObject() ? (element.isJsonPrimitive() ? element.getAsString() : "")
                    : text(element.getAsJsonObject(), "url");
            String domain = domainOf(url);
            if (domain == null) throw bad("Invalid competitor URL: " + url);
            String name = suggested || !element.isJsonObject() ? "" : text(element.getAsJsonObject(), "name").trim();
            int common = 0;
            for (JsonObject known : list(data.getAsJsonArray("suggested_competitors"))) {
                if (!text(known, "domain").equals(domain)) continue;
                if (name.isEmpty()) name = text(known, "name");
                common = known.get("common_keywords").getAsInt();
            }
            boolean present = domain.equals(site.domain);
            for (JsonObject competitor : site.competitors) present |= text(competitor, "domain").equals(domain);
            if (present) continue;
            JsonObject competitor = new JsonObject();
            competitor.addProperty("domain", domain);
            competitor.addProperty("name", name.isEmpty() ? domain : name);
            competitor.addProperty("common_keywords", common);
            site.competitors.add(competitor);
            added++;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("added", added);
        return reply;
    }

    /** Keywords for everyone ("domain": "") and those of the competitor domains asked for. */
    private JsonElement suggestedKeywords(JsonObject body) {
        Set<String> domains = new LinkedHashSet<>();
        if (body.has("competitor_domains") && body.get("competitor_domains").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("competitor_domains")) {
                String domain = element.isJsonPrimitive() ? domainOf(element.getAsString()) : null;
                if (domain != null) domains.add(domain);
            }
        }
        JsonArray reply = new JsonArray();
        for (JsonObject keyword : list(data.getAsJsonArray("suggested_keywords"))) {
            String domain = text(keyword, "domain");
            if (!domain.isEmpty() && !domains.contains(domain)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("keyword", text(keyword, "keyword"));
            o.addProperty("volume", text(keyword, "volume"));
            reply.add(o);
        }
        return reply;
    }

    /**
     * Ideas of the domain asked for (or, for a query that is no domain, those containing it), of
     * the country named by source (all countries when it is empty).
     */
    private JsonElement keywordIdeas(JsonObject body) {
        String query = text(body, "query").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) throw bad("Query is required");
        String domain = domainOf(query);
        String country = text(body, "source");
        JsonArray keywords = new JsonArray();
        for (JsonObject idea : list(data.getAsJsonArray("keyword_ideas"))) {
            if (!country.isEmpty() && !text(idea, "country").equalsIgnoreCase(country)) continue;
            if (domain != null ? !domain.equals(text(idea, "domain"))
                    : !text(idea, "keyword").toLowerCase(Locale.ROOT).contains(query)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("keyword", text(idea, "keyword"));
            o.addProperty("volume", text(idea, "volume"));
            keywords.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("keywords", keywords);
        return reply;
    }

    /**
     * {site engine id: [SitePositionItem]}: one row per keyword of the site that has positions on
     * that engine between date_from and date_to (yyyy-MM-dd, either may be empty), newest position
     * first. An empty site_search_engine_id asks for every engine of the site, in the site's order.
     */
    private JsonElement positions(JsonObject body, Account account) {
        Site site = site(body, account);
        String engineId = text(body, "site_search_engine_id");
        if (engineId.isEmpty()) {
            JsonObject reply = new JsonObject();
            for (JsonObject engine : site.engines) {
                body.addProperty("site_search_engine_id", text(engine, "id"));
                reply.add(text(engine, "id"), positions(body, account).getAsJsonObject().get(text(engine, "id")));
            }
            return reply;
        }
        String catalogueId = text(find(site.engines, "id", engineId, "Unknown search engine: " + engineId), "search_engine_id");
        String from = text(body, "date_from");
        String to = text(body, "date_to").isEmpty() ? LocalDate.now().toString() : text(body, "date_to");
        JsonArray rows = new JsonArray();
        for (JsonObject keyword : site.keywords) {
            JsonObject source = positionsOf(text(keyword, "name"), catalogueId);
            if (source == null) continue;
            JsonArray positions = new JsonArray();
            for (JsonObject entry : list(source.getAsJsonArray("history"))) {
                String date = LocalDate.now().minusDays(entry.get("days_ago").getAsInt()).toString();
                if ((!from.isEmpty() && date.compareTo(from) < 0) || date.compareTo(to) > 0) continue;
                JsonObject position = new JsonObject();
                position.addProperty("pos", entry.get("pos").getAsInt());
                position.addProperty("date", date);
                position.addProperty("change", entry.get("change").getAsInt());
                position.addProperty("value", entry.get("pos").getAsInt());
                positions.add(position);
            }
            if (positions.size() == 0) continue;
            JsonObject page = new JsonObject();
            page.addProperty("url", "https://" + site.domain + text(source, "landing_path"));
            JsonArray pages = new JsonArray();
            pages.add(page);
            JsonObject row = new JsonObject();
            row.addProperty("id", text(keyword, "id"));
            row.addProperty("name", text(keyword, "name"));
            row.addProperty("volume", source.get("volume").getAsInt());
            row.add("positions", positions);
            row.add("landing_pages", pages);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add(engineId, rows);
        return reply;
    }

    private JsonObject positionsOf(String keyword) {
        for (JsonObject source : list(data.getAsJsonArray("positions"))) {
            if (text(source, "keyword").equalsIgnoreCase(keyword)) return source;
        }
        return null;
    }

    /** The positions of keyword on the catalogue engine engineId, or null. */
    private JsonObject positionsOf(String keyword, String engineId) {
        for (JsonObject source : list(data.getAsJsonArray("positions"))) {
            if (text(source, "keyword").equalsIgnoreCase(keyword) && text(source, "engine").equals(engineId)) return source;
        }
        return null;
    }

    private JsonObject latestPosition(String keyword) {
        JsonObject source = positionsOf(keyword);
        if (source == null) return null;
        for (JsonObject entry : list(source.getAsJsonArray("history"))) {
            if (entry.get("days_ago").getAsInt() == 0) return entry;
        }
        return null;
    }

    // ---- audit, checklist, listing ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** app.audit.AuditData; only is_finished while a restarted audit runs. */
    private JsonElement auditData(Site site) {
        if (site.auditChecksLeft > 0) {
            JsonObject running = new JsonObject();
            running.addProperty("is_finished", false);
            return running;
        }
        JsonObject audit = data.getAsJsonObject("audit").deepCopy();
        audit.addProperty("is_finished", true);
        audit.addProperty("last_audit_time", site.lastAuditTime);
        for (JsonObject section : list(audit.getAsJsonArray("sections"))) {
            for (JsonObject prop : list(section.getAsJsonArray("props"))) {
                JsonArray pages = data.getAsJsonObject("pages_by_prop").getAsJsonArray(text(prop, "code"));
                prop.addProperty("total_urls", pages == null ? 0 : pages.size());
            }
        }
        return audit;
    }

    /** app.audit.UrlList: "urls" keyed by page id ({} form), or [] when there are none. */
    private JsonElement pagesByProp(JsonObject body, Account account) {
        Site site = site(body, account);
        String code = text(body, "prop_code");
        boolean known = false;
        for (JsonObject section : list(data.getAsJsonObject("audit").getAsJsonArray("sections"))) {
            for (JsonObject prop : list(section.getAsJsonArray("props"))) known |= text(prop, "code").equals(code);
        }
        if (!known) throw bad("Unknown prop: " + code);
        int offset = Math.max(0, number(body, "offset"));
        JsonArray pages = data.getAsJsonObject("pages_by_prop").getAsJsonArray(code);
        List<JsonObject> all = pages == null ? new ArrayList<JsonObject>() : list(pages);
        JsonObject urls = new JsonObject();
        for (JsonObject page : all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE_SIZE, all.size()))) {
            JsonObject found = new JsonObject();
            found.addProperty("url", "https://" + site.domain + text(page, "path"));
            found.addProperty("cnt", text(page, "cnt"));
            urls.add(text(page, "id"), found);
        }
        JsonObject reply = new JsonObject();
        reply.add("urls", urls.size() == 0 ? new JsonArray() : urls);
        return reply;
    }

    /** {group code: MarketingTask} with this site's checked marks. */
    private JsonElement checklist(Site site) {
        JsonObject groups = data.getAsJsonObject("checklist").deepCopy();
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            JsonObject task = group.getValue().getAsJsonObject();
            int checked = 0;
            for (JsonObject item : list(task.getAsJsonArray("items"))) {
                boolean isChecked = site.checkedTasks.contains(text(item, "id"));
                item.addProperty("checked", isChecked);
                if (isChecked) checked++;
            }
            task.addProperty("items_count", task.getAsJsonArray("items").size());
            task.addProperty("items_checked", checked);
        }
        return groups;
    }

    private JsonElement markTask(JsonObject body, Account account, boolean checked) {
        Site site = site(body, account);
        String taskId = text(body, "task_id");
        boolean known = false;
        for (Map.Entry<String, JsonElement> group : data.getAsJsonObject("checklist").entrySet()) {
            for (JsonObject item : list(group.getValue().getAsJsonObject().getAsJsonArray("items"))) {
                known |= text(item, "id").equals(taskId);
            }
        }
        if (!known) throw bad("Unknown task: " + taskId);
        if (checked) site.checkedTasks.add(taskId); else site.checkedTasks.remove(taskId);
        JsonObject reply = new JsonObject();
        reply.addProperty("task_id", taskId);
        reply.addProperty("checked", checked ? "1" : "0");
        return reply;
    }

    /** [BListingItem] with this site's marks; comment is the catalogue's how-to-submit text, "" when it has none. */
    private JsonElement listing(Site site) {
        JsonArray months = data.getAsJsonArray("listing").deepCopy();
        for (JsonObject month : list(months)) {
            for (JsonObject link : list(month.getAsJsonArray("trustlinks"))) {
                if (!link.has("comment")) link.addProperty("comment", "");
                link.addProperty("is_marked", site.markedLinks.contains(text(link, "id")) ? 1 : 0);
            }
        }
        return months;
    }

    private JsonElement markLink(JsonObject body, Account account, boolean marked) {
        Site site = site(body, account);
        String linkId = text(body, "trustlink_id");
        boolean known = false;
        for (JsonObject month : list(data.getAsJsonArray("listing"))) {
            for (JsonObject link : list(month.getAsJsonArray("trustlinks"))) known |= text(link, "id").equals(linkId);
        }
        if (!known) throw bad("Unknown listing: " + linkId);
        if (marked) site.markedLinks.add(linkId); else site.markedLinks.remove(linkId);
        return status(marked ? "Listing marked" : "Listing unmarked");
    }

    // ---- helpers ----

    /** The strings of a language; languages without their own strings get English. */
    private JsonObject strings(String lang) {
        JsonObject all = data.getAsJsonObject("localization");
        return all.has(lang) ? all.getAsJsonObject(lang) : all.getAsJsonObject("en");
    }

    private int plan(String key) {
        return data.getAsJsonObject("plan").get(key).getAsInt();
    }

    private static int keywordCount(Account account) {
        int count = 0;
        for (Site site : account.sites) count += site.keywords.size();
        return count;
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8().trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw bad("The body is not a JSON object");
    }

    /** app.model.StatusModel */
    private static JsonObject status(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("message", message);
        return o;
    }

    private MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(gson.toJson(body));
    }

    /** The ApiResponse<ErrorBody> that app/error/ErrorHandler reads from an HTTP error. */
    public MockResponse error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.add("data", error);
        reply.addProperty("error_code", code);
        return json(code, reply);
    }

    private static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    private static String text(JsonObject o, String key) {
        JsonElement element = o.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    private static int number(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(text(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) objects.add(element.getAsJsonObject());
        return objects;
    }

    private static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject o : objects) array.add(o.deepCopy());
        return array;
    }

    private static JsonObject find(List<JsonObject> objects, String key, String value, String notFound) {
        for (JsonObject o : objects) {
            if (text(o, key).equals(value)) return o;
        }
        throw bad(notFound);
    }

    private static boolean isEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    }

    /** "https://www.Example.com/a?b" gives "example.com"; anything that is not a host name gives null. */
    static String domainOf(String url) {
        String host = url.trim().toLowerCase(Locale.ROOT).replaceFirst("^[a-z][a-z0-9+.-]*://", "");
        host = host.split("[/?#:]", 2)[0];
        if (host.startsWith("www.")) host = host.substring(4);
        return host.matches("([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}") ? host : null;
    }

    /** Passwords are kept as MD5 hex, the form the app signs in with; MD5 hex stays as it is. */
    static String passwordKey(String password) {
        return password.matches("[0-9a-f]{32}") ? password : md5(password);
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String hex = new BigInteger(1, digest.digest(text.getBytes(StandardCharsets.UTF_8))).toString(16);
            while (hex.length() < 32) hex = "0" + hex;
            return hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
