// Stands for: the support chat's server, the REST API of repository/remote/api (RemoteApi, AuthApi,
// ArticleApi) and its socket.io service (ChatSocketServer), replaced by servers on loopback
// (127.0.0.1). Customers, devices, sessions, chats, messages, read marks, ratings, unread counts and
// uploads live in memory and change as the app calls it; what the support team would have set up
// (the application with its agents, departments, knowledge-base articles) comes from
// data/chat-server-data.json. Agents are played by a test through the public methods.
package com.fenbeno.stubs.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * JSON keys are the serialized names of the app's models (com/synevik/library/repository/models),
 * times are seconds with milliseconds ("1700000000.123", as TimeDataDeserializer reads them),
 * replies wrap their object in "data". A customer calls with "Authorization: Bearer TOKEN" from
 * new-api/customer/auth; the application calls (application, departments, device registration)
 * carry "Bearer product=\"APP_ID\" secret=\"SECRET\"" instead. Errors: an HTTP error status with
 * {"error": code, "message": text}; a blocked customer gets 403 "user_blocked" when it writes.
 *
 * Routes (paths under url()):
 * POST|PUT|DELETE new-api/customer/auth (form organization, user_id, customer_id, device, 401 when
 * none names a user, customer or device | form refresh_token | sign out): {data: {accessToken,
 * refreshToken, expiresIn, tokenType}, customerId};
 * GET api/v2/applications/{appId}: {data: {id, type, attributes: AppAttributes}, agents: {data:
 * {"ID": NAgent}}, isTeamOnline, isChatVisible}; GET new-api/application/{appId}/departments:
 * {data: {online, offline}}; POST api/v2/devices (NDeviceOut, JSON:API: the user's HCUser fields
 * user_id, name, email, phone, company in data.relationships.customer.data.attributes) and PATCH
 * api/v2/devices/{id}: {data: {id, type, attributes, relationships}, included: [{id: "CUSTOMER_ID",
 * type: "customers", attributes: {user_id, name, email, phone, company, blocked}}]}; POST
 * api/v2/devices/{id}/events {data: [...]};
 * GET|POST new-api/customer/chat (list: limit, offset, orderBy, searchQuery | create: ChatHistory):
 * {data: [NChatData], total} | {data: NChatData}; GET|PUT new-api/customer/chat/{id} (PUT {status: 5}
 * ends it, {rating: 1..5} rates it); GET|POST new-api/customer/chat/{id}/messages (limit and offset,
 * or before=MESSAGE_ID; newest first | a MessageDto): {data: [NMessage], total} | {data: NMessage};
 * PUT new-api/customer/chat/{id}/read; the same under new-api/customer/broadcast-chat/{id} with
 * POST .../reply {message: MessageDto}; GET new-api/customer/unread-chats: {data:
 * {unreadChatsCount}}; POST uploadcare (multipart, one file): an NResponseUpload whose url GET
 * files/{publicId}/{name} serves; POST api/v3/manual-messages/{opened|clicked|replied}/{id} and
 * api/v2/auto-messages/...; GET api/v2/ping: "pong"; GET /api/article/{id}: {data: NKbArticle}.
 *
 * NChatData: id, type ("chat" or "broadcastChat"), broadcastChatId, status (1 open, 5 closed),
 * rating, subject, customer (NCustomer: id, userId, name, generatedName, email, online, blocked),
 * lastMessage, lastMessageAt, heardFrom, createdAt, unreadMessagesCount, agent,
 * lastCommunicatedAgentId, communicatedAgents. NMessage: id, chat (0 in a broadcast),
 * broadcastChat, from ("customer" or "agent"), type, text, markdownText, subject, customer and agent
 * (ids), cid, createdAt, read (by the other side), delivered, edited, file (as the app sent it, with
 * url). Keys whose value is null are left out.
 *
 * Socket events go to the rooms the app subscribes to, named
 * "customer[ORGANIZATION][CUSTOMER_ID].SUFFIX", the event named like the room: changed (a customer
 * was blocked or unblocked: {id, isBlocked, online}), message.new (NMessage), message.edit
 * (edited: {id, chat, text, markdownText, edited}, or read by the agent: {id, chat, read: true}),
 * messages.deleted ({chat, messages: [ids]}), chat.new (NChatData), chat.changed ({id, status,
 * rating, agent, lastCommunicatedAgentId, lastMessageAt}), unread-messages ({chat,
 * unreadMessagesCount}) and unread-chats ({unreadChatsCount}). The customer's own messages come
 * back on message.new too, with their cid. An agent typing goes to "typingInsight[AGENT][CHAT_ID]"
 * (TypingUser: id, type "agent", name, avatar, chat), an agent going on- or offline to
 * "onliner[ORGANIZATION][APP_ID]" (SUserChanged: id, online).
 */
public final class ChatServer {
    /** Lifetime of an access token, in seconds (NAuthResponse.data.expiresIn). */
    private static final int EXPIRES_IN = 3600;
    /** NChatData.status of a closed chat. */
    public static final int CLOSED = 5;

    /** A customer of the organization. Fields are public so a test can read what the server holds. */
    public static final class Customer {
        public final int id;
        /** The app's own id of its user (HCUser.userId); null for an anonymous customer. */
        public String userId;
        public String name;
        public String email;
        public String phone;
        public String company;
        public String organization;
        public boolean blocked;
        /** True from a sign-in (new-api/customer/auth) until the customer signs out. */
        public boolean signedIn;
        public final List<Integer> devices = new ArrayList<>();
        /** Device events and opened/clicked/replied marks of broadcasts, as the app sent them. */
        public final List<JsonObject> events = new ArrayList<>();

        Customer(int id) {
            this.id = id;
        }
    }

    /** A chat of a customer with the support team; a broadcast is a chat the team started. */
    public static final class Chat {
        public final int id;
        public final int customerId;
        public boolean broadcast;
        /** 1 open, CLOSED (5) ended. */
        public int status = 1;
        public Integer rating;
        /** The agent who answered last; null until one does. */
        public Integer agentId;
        public String subject;
        public final long createdAt = System.currentTimeMillis();
        public final List<Message> messages = new ArrayList<>();

        Chat(int id, int customerId) {
            this.id = id;
            this.customerId = customerId;
        }
    }

    /** A message of a chat, from "customer" or "agent". */
    public static final class Message {
        public final int id;
        public final int chatId;
        public final String from;
        public final Integer agentId;
        public String text;
        public String subject;
        public String type = "message";
        /** The app's client id (cid) of a message the customer sent. */
        public String cid;
        /** The file the message carries (cdn_name, original_filename, size, ..., url), or null. */
        public JsonObject file;
        public final long createdAt = System.currentTimeMillis();
        public boolean readByCustomer;
        public boolean readByAgent;
        public boolean edited;
        public boolean deleted;

        Message(int id, int chatId, String from, Integer agentId) {
            this.id = id;
            this.chatId = chatId;
            this.from = from;
            this.agentId = agentId;
        }
    }

    /** A file the app uploaded; the server serves it at url. */
    public static final class Upload {
        public final String publicId;
        public final String name;
        public final String mimeType;
        public final byte[] bytes;
        public final String url;

        Upload(String publicId, String name, String mimeType, byte[] bytes, String url) {
            this.publicId = publicId;
            this.name = name;
            this.mimeType = mimeType;
            this.bytes = bytes;
            this.url = url;
        }
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final MockWebServer server = new MockWebServer();
    private final ChatSocketServer sockets = new ChatSocketServer();
    private final List<Customer> customers = new ArrayList<>();
    private final Map<Integer, Chat> chats = new LinkedHashMap<>();
    private final Map<String, Customer> accessTokens = new HashMap<>();
    private final Map<String, Customer> refreshTokens = new HashMap<>();
    /** Device id to its customer and attributes. */
    private final Map<Integer, Customer> deviceOwners = new HashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Agents whose presence a test changed (agentOnline), by id; the others are as the data file says. */
    private final Map<Integer, Boolean> agentsOnline = new HashMap<>();
    /** Emails blocked before their customer existed. */
    private final Set<String> blockedEmails = new LinkedHashSet<>();
    private int nextId = 1;

    public ChatServer() {
        try (Reader reader = new InputStreamReader(
                ChatServer.class.getResourceAsStream("/chat-server-data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("chat-server-data.json is missing", e);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }

            /** The request bodies' pace: slow while slowUploads holds. */
            @Override
            public MockResponse peek() {
                return slowUploads ? new MockResponse().throttleBody(SLOW_BYTES, SLOW_PERIOD_MS, TimeUnit.MILLISECONDS) : super.peek();
            }
        });
    }

    /** Starts both servers on 127.0.0.1, on free ports. */
    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        sockets.start();
    }

    /** The REST base URL, ending in "/" (the setting synevik.api.url). */
    public String url() {
        return server.url("/").toString();
    }

    /** The socket.io host, "http://127.0.0.1:PORT" (the setting synevik.socket.url). */
    public String socketUrl() {
        return sockets.url();
    }

    public void shutdown() throws IOException {
        sockets.shutdown();
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer();
        server.start();
        System.out.println("synevik.api.url=" + server.url());
        System.out.println("synevik.socket.url=" + server.socketUrl());
        Thread.currentThread().join();
    }

    // ---- for tests ----

    /**
     * Forgets every customer, session, chat, upload, block and agent's presence, as a new support
     * account would start; ids keep counting, so no earlier socket room names a new customer.
     */
    public synchronized void reset() {
        customers.clear();
        chats.clear();
        accessTokens.clear();
        refreshTokens.clear();
        deviceOwners.clear();
        uploads.clear();
        blockedEmails.clear();
        agentsOnline.clear();
    }

    /** The customer with this email, or null. */
    public synchronized Customer customer(String email) {
        for (Customer c : customers) {
            if (c.email != null && c.email.equalsIgnoreCase(email)) return c;
        }
        return null;
    }

    /** Every chat, the oldest first. */
    public synchronized List<Chat> chats() {
        return new ArrayList<>(chats.values());
    }

    /** The messages of a chat that are not deleted, the oldest first. */
    public synchronized List<Message> messages(int chatId) {
        List<Message> list = new ArrayList<>();
        for (Message m : chat(chatId).messages) if (!m.deleted) list.add(m);
        return list;
    }

    /** Every upload, the oldest first. */
    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads.values());
    }

    /** Socket rooms the app has subscribed to, e.g. "customer[org][5].message.new". */
    public Set<String> subscriptions() {
        return Collections.unmodifiableSet(sockets.rooms());
    }

    /** What the app sent on its sockets with "message" (its typing insight): {event_id, event_data}. */
    public List<Map<?, ?>> socketMessages() {
        return Collections.unmodifiableList(sockets.relayed());
    }

    /** The first agent answers in the chat; the app hears of it on its socket. */
    public synchronized Message agentReply(int chatId, String text) {
        Chat chat = chat(chatId);
        int agent = firstAgent();
        Message m = new Message(nextId++, chat.id, "agent", agent);
        m.text = text;
        chat.messages.add(m);
        chat.agentId = agent;
        publish(chat.customerId, "message.new", message(m, chat));
        publish(chat.customerId, "chat.changed", chatChanged(chat));
        publishUnread(chat);
        return m;
    }

    /** The team starts a broadcast chat with this customer (one the app has not registered yet too); returns its id. */
    public synchronized int broadcast(String email, String text) {
        Customer customer = customerByEmail(email);
        Chat chat = new Chat(nextId++, customer.id);
        chat.broadcast = true;
        chats.put(chat.id, chat);
        Message m = new Message(nextId++, chat.id, "agent", firstAgent());
        m.text = text;
        chat.messages.add(m);
        chat.agentId = m.agentId;
        publish(customer.id, "chat.new", chat(chat));
        publish(customer.id, "message.new", message(m, chat));
        publishUnread(chat);
        return chat.id;
    }

    /**
     * A chat the customer started before (e.g. on the web) with these messages, for the customer
     * with this email (made now when the app has not registered it yet); returns the chat's id.
     */
    public synchronized int customerChat(String email, String... texts) {
        Customer customer = customerByEmail(email);
        Chat chat = new Chat(nextId++, customer.id);
        chats.put(chat.id, chat);
        for (String text : texts) {
            JsonObject m = new JsonObject();
            m.addProperty("text", text);
            addMessage(chat, m);
        }
        publish(customer.id, "chat.new", chat(chat));
        return chat.id;
    }

    /** An agent ends the chat; the app hears of it on its socket. */
    public synchronized void agentClose(int chatId) {
        Chat chat = chat(chatId);
        chat.status = CLOSED;
        publish(chat.customerId, "chat.changed", chatChanged(chat));
    }

    /**
     * An agent goes on- or offline ({id, online} to the onliner rooms); the team is online while
     * one of its agents is.
     */
    public synchronized void agentOnline(int agentId, boolean online) {
        agentsOnline.put(agentId, online);
        JsonObject changed = new JsonObject();
        changed.addProperty("id", agentId);
        changed.addProperty("online", online);
        for (String room : sockets.roomsLike("onliner[", "]")) sockets.publish(room, gson.toJson(changed));
    }

    /**
     * The data of the push the server sends for an agent's message, as the messaging service
     * hands it to the app: agent (name), message, chat_id, organization.
     */
    public synchronized Map<String, String> push(int messageId) {
        Message m = message(messageId);
        Chat chat = chat(m.chatId);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("agent", agents().get(String.valueOf(m.agentId)).getAsJsonObject().get("fullName").getAsString());
        data.put("message", m.text);
        data.put("chat_id", String.valueOf(chat.id));
        String organization = byId(chat.customerId).organization;
        if (organization != null) data.put("organization", organization);
        return data;
    }

    /** The first agent is typing in the chat. */
    public synchronized void agentTyping(int chatId) {
        Chat chat = chat(chatId);
        JsonObject agent = agents().get(String.valueOf(firstAgent())).getAsJsonObject();
        JsonObject typing = new JsonObject();
        typing.addProperty("id", firstAgent());
        typing.addProperty("type", "agent");
        typing.addProperty("name", agent.get("fullName").getAsString());
        typing.add("avatar", agent.get("avatar"));
        typing.addProperty("chat", chat.id);
        for (String room : sockets.roomsLike("typingInsight[", "][" + chat.id + "]")) {
            sockets.publish(room, gson.toJson(typing));
        }
    }

    /** An agent edits a message. */
    public synchronized void agentEdit(int messageId, String text) {
        Message m = message(messageId);
        Chat chat = chat(m.chatId);
        m.text = text;
        m.edited = true;
        JsonObject edit = new JsonObject();
        edit.addProperty("id", m.id);
        edit.addProperty("chat", chat.id);
        edit.addProperty("text", text);
        edit.addProperty("markdownText", text);
        edit.addProperty("edited", true);
        edit.addProperty("read", false);
        publish(chat.customerId, "message.edit", edit);
    }

    /** An agent deletes a message. */
    public synchronized void agentDelete(int messageId) {
        Message m = message(messageId);
        Chat chat = chat(m.chatId);
        m.deleted = true;
        JsonObject deleted = new JsonObject();
        deleted.addProperty("chat", chat.id);
        JsonArray ids = new JsonArray();
        ids.add(m.id);
        deleted.add("messages", ids);
        publish(chat.customerId, "messages.deleted", deleted);
        publishUnread(chat);
    }

    /** An agent reads the customer's messages of a chat; each newly read one goes out as read. */
    public synchronized void agentRead(int chatId) {
        Chat chat = chat(chatId);
        for (Message m : chat.messages) {
            if (!m.from.equals("customer") || m.readByAgent || m.deleted) continue;
            m.readByAgent = true;
            JsonObject read = new JsonObject();
            read.addProperty("id", m.id);
            read.addProperty("chat", chat.id);
            read.addProperty("read", true);
            publish(chat.customerId, "message.edit", read);
        }
    }

    /** Blocks the customer with this email, now or when it first registers. */
    public synchronized void block(String email) {
        setBlocked(email, true);
    }

    public synchronized void unblock(String email) {
        setBlocked(email, false);
    }

    private void setBlocked(String email, boolean blocked) {
        if (blocked) blockedEmails.add(email.toLowerCase(Locale.ROOT));
        else blockedEmails.remove(email.toLowerCase(Locale.ROOT));
        Customer customer = customer(email);
        if (customer == null || customer.blocked == blocked) return;
        customer.blocked = blocked;
        JsonObject changed = new JsonObject();
        changed.addProperty("id", customer.id);
        changed.addProperty("isBlocked", blocked);
        changed.addProperty("online", true);
        publish(customer.id, "changed", changed);
    }

    // ---- dispatch ----

    private synchronized MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null) return error(404, "not_found", "Not found");
        String path = url.encodedPath().replaceAll("^/+|/+$", "");
        String[] p = path.split("/");
        String method = request.getMethod();
        try {
            if (path.equals("new-api/customer/auth")) return auth(method, request);
            if (path.equals("api/v2/ping")) return json(200, new JsonPrimitive("pong"));
            if (p.length == 3 && p[0].equals("api") && p[1].equals("article") && method.equals("GET")) {
                return json(200, wrap(article(number(p[2]))));
            }
            if (p.length == 3 && p[0].equals("files") && method.equals("GET")) return download(p[1]);
            if (path.equals("api/v2/devices") && method.equals("POST")) {
                return json(200, registerDevice(request, jsonBody(request)));
            }
            if (p.length == 4 && path.startsWith("api/v2/applications/") && method.equals("GET")) {
                application(request);
                return json(200, applicationReply(number(p[3])));
            }
            if (p.length == 4 && path.startsWith("new-api/application/") && p[3].equals("departments")) {
                application(request);
                return json(200, wrap(data.get("departments").deepCopy()));
            }
            if (path.equals("uploadcare") && method.equals("POST")) {
                application(request);
                return json(200, upload(request));
            }
            Customer customer = customerOf(request);
            if (path.equals("new-api/customer/unread-chats")) {
                JsonObject count = new JsonObject();
                count.addProperty("unreadChatsCount", unreadChats(customer));
                return json(200, wrap(count));
            }
            if (p.length == 4 && path.startsWith("api/v2/devices/") && method.equals("PATCH")) {
                return json(200, updateDevice(customer, number(p[3]), jsonBody(request)));
            }
            if (p.length == 5 && path.startsWith("api/v2/devices/") && p[4].equals("events")) {
                JsonElement events = jsonBody(request).get("data");
                if (events != null && events.isJsonArray()) {
                    for (JsonElement e : events.getAsJsonArray()) if (e.isJsonObject()) customer.events.add(e.getAsJsonObject());
                }
                return empty();
            }
            if (p.length == 5 && (path.startsWith("api/v3/manual-messages/") || path.startsWith("api/v2/auto-messages/"))) {
                JsonObject mark = new JsonObject();
                mark.addProperty("name", p[2] + "." + p[3]);
                mark.addProperty("broadcastId", number(p[4]));
                customer.events.add(mark);
                return empty();
            }
            if (p.length >= 3 && p[0].equals("new-api") && p[1].equals("customer")
                    && (p[2].equals("chat") || p[2].equals("broadcast-chat"))) {
                return chats(customer, method, p, request);
            }
            return error(404, "not_found", "Not found");
        } catch (ApiError e) {
            return error(e.code, e.getMessage(), e.getMessage());
        }
    }

    // ---- customers, sessions, devices ----

    private MockResponse auth(String method, RecordedRequest request) {
        Map<String, String> form = form(request);
        Customer customer;
        if (method.equals("POST")) {
            application(request);
            customer = null;
            String userId = form.get("user_id");
            if (userId != null && !userId.isEmpty()) customer = byUserId(userId);
            if (customer == null && number(form.get("customer_id")) > 0) customer = byId(number(form.get("customer_id")));
            if (customer == null) customer = deviceOwners.get(number(form.get("device")));
            if (customer == null) {
                // a sign-in names an app user, or a customer or device the server knows of
                if (userId == null || userId.isEmpty()) throw new ApiError(401, "unknown_customer");
                customer = newCustomer();
                customer.userId = userId;
            }
            if (form.get("organization") != null) customer.organization = form.get("organization");
        } else if (method.equals("PUT")) {
            customer = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (customer == null) throw new ApiError(401, "invalid_refresh_token");
            accessTokens.remove(bearer(request));
        } else if (method.equals("DELETE")) {
            customer = customerOf(request);
            accessTokens.values().removeAll(Collections.singleton(customer));
            refreshTokens.values().removeAll(Collections.singleton(customer));
            customer.signedIn = false;
            return empty();
        } else {
            throw new ApiError(405, "method_not_allowed");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, customer);
        refreshTokens.put(refresh, customer);
        customer.signedIn = true;
        JsonObject tokens = new JsonObject();
        tokens.addProperty("accessToken", access);
        tokens.addProperty("refreshToken", refresh);
        tokens.addProperty("expiresIn", EXPIRES_IN);
        tokens.addProperty("tokenType", "Bearer");
        JsonObject reply = wrap(tokens);
        reply.addProperty("customerId", customer.id);
        return json(200, reply);
    }

    /** POST api/v2/devices: registers a device for the customer its attributes name (userId, else email). */
    private JsonObject registerDevice(RecordedRequest request, JsonObject body) {
        Customer customer = accessTokens.get(bearer(request));
        if (customer == null) application(request);
        JsonObject user = customerAttributes(body);
        String userId = text(user, "user_id", "userId");
        String email = text(user, "email");
        if (customer == null && userId != null) customer = byUserId(userId);
        if (customer == null && email != null) customer = customer(email);
        if (customer == null) customer = newCustomer();
        applyUser(customer, user);
        int deviceId = nextId++;
        customer.devices.add(deviceId);
        deviceOwners.put(deviceId, customer);
        return deviceReply(deviceId, customer, body);
    }

    /** PATCH api/v2/devices/{id}: the signed-in customer's device, with the user's new attributes. */
    private JsonObject updateDevice(Customer customer, int deviceId, JsonObject body) {
        if (deviceOwners.get(deviceId) != customer) throw new ApiError(404, "device_not_found");
        applyUser(customer, customerAttributes(body));
        return deviceReply(deviceId, customer, body);
    }

    private void applyUser(Customer customer, JsonObject user) {
        String userId = text(user, "user_id", "userId");
        if (userId != null) customer.userId = userId;
        String name = text(user, "name");
        if (name != null) customer.name = name;
        String email = text(user, "email");
        if (email != null) customer.email = email;
        if (text(user, "phone") != null) customer.phone = text(user, "phone");
        if (text(user, "company") != null) customer.company = text(user, "company");
        if (customer.email != null && blockedEmails.contains(customer.email.toLowerCase(Locale.ROOT))) {
            customer.blocked = true;
        }
    }

    /** NDeviceResponse: the device, and the customer in "included" (HCUser attributes). */
    private JsonObject deviceReply(int deviceId, Customer customer, JsonObject body) {
        JsonObject device = new JsonObject();
        device.addProperty("id", deviceId);
        device.addProperty("type", "devices");
        JsonObject sent = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
        device.add("attributes", sent.has("attributes") ? sent.get("attributes").deepCopy() : new JsonObject());
        JsonObject ref = new JsonObject();
        ref.addProperty("id", String.valueOf(customer.id));
        ref.addProperty("type", "customers");
        JsonObject relation = new JsonObject();
        relation.add("data", ref);
        JsonObject relationships = new JsonObject();
        relationships.add("customer", relation);
        device.add("relationships", relationships);

        JsonObject attributes = new JsonObject();
        attributes.addProperty("user_id", customer.userId);
        attributes.addProperty("name", customer.name);
        attributes.addProperty("email", customer.email);
        attributes.addProperty("phone", customer.phone);
        attributes.addProperty("company", customer.company);
        attributes.addProperty("blocked", customer.blocked);
        JsonObject included = new JsonObject();
        included.addProperty("id", String.valueOf(customer.id));
        included.addProperty("type", "customers");
        included.add("attributes", attributes);
        JsonArray list = new JsonArray();
        list.add(included);
        JsonObject reply = wrap(device);
        reply.add("included", list);
        return reply;
    }

    /** data.relationships.customer.data.attributes of an NDeviceOut; empty when it names no user. */
    private static JsonObject customerAttributes(JsonObject body) {
        JsonElement e = body;
        for (String key : new String[] {"data", "relationships", "customer", "data", "attributes"}) {
            if (e == null || !e.isJsonObject()) return new JsonObject();
            e = e.getAsJsonObject().get(key);
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private Customer customerByEmail(String email) {
        Customer customer = customer(email);
        if (customer == null) {
            customer = newCustomer();
            customer.email = email;
        }
        return customer;
    }

    private Customer newCustomer() {
        Customer customer = new Customer(nextId++);
        customers.add(customer);
        return customer;
    }

    private Customer byUserId(String userId) {
        for (Customer c : customers) if (userId.equals(c.userId)) return c;
        return null;
    }

    private Customer byId(int id) {
        for (Customer c : customers) if (c.id == id) return c;
        return null;
    }

    private Customer customerOf(RecordedRequest request) {
        Customer customer = accessTokens.get(bearer(request));
        if (customer == null) throw new ApiError(401, "unauthorized");
        return customer;
    }

    /**
     * Checks that an application call carries the app's credentials, Bearer product="ID"
     * secret="...", or a customer's token.
     */
    private void application(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header != null && header.matches("(?s).*product=\"\\d+\".*")) return;
        if (!accessTokens.containsKey(bearer(request))) throw new ApiError(401, "unauthorized");
    }

    private static String bearer(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    }

    // ---- chats and messages ----

    private MockResponse chats(Customer customer, String method, String[] p, RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (p.length == 3 && p[2].equals("chat")) {
            if (method.equals("POST")) return json(200, wrap(chat(createChat(customer, jsonBody(request)))));
            if (method.equals("GET")) return chatList(customer, url);
        }
        if (p.length < 4) throw new ApiError(404, "not_found");
        Chat chat = chats.get(number(p[3]));
        if (chat == null || chat.customerId != customer.id) throw new ApiError(404, "chat_not_found");
        String action = p.length > 4 ? p[4] : "";
        if (action.isEmpty() && method.equals("GET")) return json(200, wrap(chat(chat)));
        if (action.isEmpty() && method.equals("PUT")) return json(200, wrap(chat(updateChat(chat, jsonBody(request)))));
        if (action.equals("messages") && method.equals("GET")) return messagesPage(chat, url);
        if (action.equals("messages") && method.equals("POST")) {
            Message m = addCustomerMessage(customer, chat, jsonBody(request));
            return json(200, wrap(message(m, chat)));
        }
        if (action.equals("reply") && method.equals("POST")) {
            // the customer's reply turns the broadcast into a chat of its own
            JsonElement reply = jsonBody(request).get("message");
            if (customer.blocked) throw new ApiError(403, "user_blocked");
            chat.broadcast = false;
            addCustomerMessage(customer, chat, reply != null && reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject());
            return json(200, wrap(chat(chat)));
        }
        if (action.equals("read") && method.equals("PUT")) {
            for (Message m : chat.messages) if (m.from.equals("agent")) m.readByCustomer = true;
            publishUnread(chat);
            return empty();
        }
        throw new ApiError(404, "not_found");
    }

    /** POST new-api/customer/chat: a ChatHistory {messages, notes, lastCustomerSubject}, or one message. */
    private Chat createChat(Customer customer, JsonObject body) {
        if (customer.blocked) throw new ApiError(403, "user_blocked");
        List<JsonObject> sent = new ArrayList<>();
        if (body.has("messages") && body.get("messages").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("messages")) sent.add(e.getAsJsonObject());
        } else if (body.has("message") && body.get("message").isJsonObject()) {
            sent.add(body.getAsJsonObject("message"));
        } else if (body.has("text") || body.has("file")) {
            sent.add(body);
        }
        if (sent.isEmpty()) throw new ApiError(422, "message_required");
        Chat chat = new Chat(nextId++, customer.id);
        chat.subject = text(body, "lastCustomerSubject");
        chats.put(chat.id, chat);
        for (JsonObject m : sent) addMessage(chat, m);
        publish(customer.id, "chat.new", chat(chat));
        return chat;
    }

    private Message addCustomerMessage(Customer customer, Chat chat, JsonObject body) {
        if (customer.blocked) throw new ApiError(403, "user_blocked");
        if (chat.status == CLOSED) chat.status = 1;
        Message m = addMessage(chat, body);
        publish(customer.id, "message.new", message(m, chat));
        publish(customer.id, "chat.changed", chatChanged(chat));
        return m;
    }

    /** A MessageDto of the app: text, markdownText, subject, type, file, cid. */
    private Message addMessage(Chat chat, JsonObject body) {
        String text = text(body, "text", "markdownText");
        JsonObject file = body.has("file") && body.get("file").isJsonObject() ? body.getAsJsonObject("file").deepCopy() : null;
        if ((text == null || text.trim().isEmpty()) && file == null) throw new ApiError(422, "message_required");
        Message m = new Message(nextId++, chat.id, "customer", null);
        m.text = text;
        m.subject = text(body, "subject");
        if (text(body, "type") != null) m.type = text(body, "type");
        m.cid = text(body, "cid");
        if (file != null) {
            Upload upload = uploadFor(file);
            if (upload != null) file.addProperty("url", upload.url);
            m.file = file;
        }
        chat.messages.add(m);
        return m;
    }

    /** PUT new-api/customer/chat/{id}: {"status": 5} ends the chat, {"rating": n} rates it. */
    private Chat updateChat(Chat chat, JsonObject body) {
        if (body.has("status")) chat.status = number(text(body, "status"));
        if (body.has("rating")) {
            int rating = number(text(body, "rating"));
            if (rating < 1 || rating > 5) throw new ApiError(422, "invalid_rating");
            chat.rating = rating;
        }
        publish(chat.customerId, "chat.changed", chatChanged(chat));
        return chat;
    }

    /** GET new-api/customer/chat: limit, offset, orderBy ("unread" first), searchQuery. */
    private MockResponse chatList(final Customer customer, HttpUrl url) {
        List<Chat> list = new ArrayList<>();
        String query = url.queryParameter("searchQuery");
        for (Chat chat : chats.values()) {
            if (chat.customerId != customer.id) continue;
            if (query != null && !query.isEmpty() && !matches(chat, query)) continue;
            list.add(chat);
        }
        final boolean unreadFirst = "unread".equals(url.queryParameter("orderBy"));
        Collections.sort(list, new Comparator<Chat>() {
            @Override
            public int compare(Chat a, Chat b) {
                if (unreadFirst && (unread(a) > 0) != (unread(b) > 0)) return unread(a) > 0 ? -1 : 1;
                return Long.compare(lastMessageAt(b), lastMessageAt(a));
            }
        });
        JsonArray page = new JsonArray();
        for (Chat chat : page(list, url)) page.add(chat(chat));
        JsonObject reply = wrap(page);
        reply.addProperty("total", list.size());
        return json(200, reply);
    }

    /** Messages, the newest first: limit and offset, or those before a message id. */
    private MockResponse messagesPage(Chat chat, HttpUrl url) {
        List<Message> list = new ArrayList<>();
        int before = number(url.queryParameter("before"));
        for (int i = chat.messages.size() - 1; i >= 0; i--) {
            Message m = chat.messages.get(i);
            if (!m.deleted && (before <= 0 || m.id < before)) list.add(m);
        }
        JsonArray page = new JsonArray();
        for (Message m : page(list, url)) page.add(message(m, chat));
        JsonObject reply = wrap(page);
        reply.addProperty("total", list.size());
        return json(200, reply);
    }

    private static <T> List<T> page(List<T> list, HttpUrl url) {
        int limit = url.queryParameter("limit") == null ? 20 : number(url.queryParameter("limit"));
        int offset = Math.max(0, number(url.queryParameter("offset")));
        return list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(limit, 0), list.size()));
    }

    private static boolean matches(Chat chat, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        for (Message m : chat.messages) {
            if (!m.deleted && m.text != null && m.text.toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return chat.subject != null && chat.subject.toLowerCase(Locale.ROOT).contains(q);
    }

    private static int unread(Chat chat) {
        int count = 0;
        for (Message m : chat.messages) if (m.from.equals("agent") && !m.readByCustomer && !m.deleted) count++;
        return count;
    }

    private int unreadChats(Customer customer) {
        int count = 0;
        for (Chat chat : chats.values()) if (chat.customerId == customer.id && unread(chat) > 0) count++;
        return count;
    }

    private static long lastMessageAt(Chat chat) {
        Message last = last(chat, null);
        return last == null ? chat.createdAt : last.createdAt;
    }

    /** The last message not deleted, from this side (null: either side). */
    private static Message last(Chat chat, String from) {
        for (int i = chat.messages.size() - 1; i >= 0; i--) {
            Message m = chat.messages.get(i);
            if (!m.deleted && (from == null || m.from.equals(from))) return m;
        }
        return null;
    }

    private Chat chat(int chatId) {
        Chat chat = chats.get(chatId);
        if (chat == null) throw new IllegalArgumentException("No chat " + chatId);
        return chat;
    }

    private Message message(int messageId) {
        for (Chat chat : chats.values()) {
            for (Message m : chat.messages) if (m.id == messageId) return m;
        }
        throw new IllegalArgumentException("No message " + messageId);
    }

    private int firstAgent() {
        return agents().entrySet().iterator().next().getValue().getAsJsonObject().get("id").getAsInt();
    }

    private JsonObject agents() {
        return data.getAsJsonObject("application").getAsJsonObject("agents").getAsJsonObject("data");
    }

    // ---- uploads ----

    /** POST uploadcare: a multipart body with one file part; the reply is an NResponseUpload. */
    private JsonObject upload(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new ApiError(400, "multipart_required");
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = request.getBody().readByteArray();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = headerValue(headers, "filename=\"");
            if (name != null) {
                byte[] bytes = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
                String mime = headerValue(headers, "Content-Type: ");
                return uploaded(name, mime == null ? "application/octet-stream" : mime, bytes);
            }
            start = next + 2;
        }
        throw new ApiError(400, "file_required");
    }

    private JsonObject uploaded(String name, String mime, byte[] bytes) {
        String publicId = UUID.randomUUID().toString().replace("-", "");
        String fileUrl = url() + "files/" + publicId + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Upload upload = new Upload(publicId, name, mime, bytes, fileUrl);
        uploads.put(publicId, upload);
        int dot = name.lastIndexOf('.');
        String top = mime.substring(0, Math.max(0, mime.indexOf('/')));
        JsonObject reply = new JsonObject();
        reply.addProperty("secure_url", fileUrl);
        reply.addProperty("url", fileUrl);
        reply.addProperty("type", "upload");
        reply.addProperty("public_id", publicId);
        reply.addProperty("version", 1);
        reply.addProperty("signature", publicId);
        reply.addProperty("format", dot < 0 ? "" : name.substring(dot + 1));
        reply.addProperty("resource_type", top.equals("image") || top.equals("video") ? top : "raw");
        reply.addProperty("created_at", time(System.currentTimeMillis()));
        reply.add("tags", new JsonArray());
        reply.addProperty("bytes", bytes.length);
        reply.addProperty("etag", publicId);
        reply.addProperty("original_filename", name);
        return reply;
    }

    /** The upload a message's file names by cdn_name (the public id, or its URL) or url. */
    private Upload uploadFor(JsonObject file) {
        for (String key : new String[] {"cdn_name", "cdnName", "url"}) {
            String value = text(file, key);
            if (value == null) continue;
            for (Upload upload : uploads.values()) {
                if (value.equals(upload.publicId) || value.equals(upload.url)) return upload;
            }
        }
        return null;
    }

    private MockResponse download(String publicId) {
        Upload upload = uploads.get(publicId);
        if (upload == null) return error(404, "file_not_found", "No such file");
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", upload.mimeType)
                .setBody(new Buffer().write(upload.bytes));
    }

    private static String headerValue(String headers, String marker) {
        int at = headers.indexOf(marker);
        if (at < 0) return null;
        int from = at + marker.length();
        int end = marker.endsWith("\"") ? headers.indexOf('"', from) : headers.indexOf("\r\n", from);
        return headers.substring(from, end < 0 ? headers.length() : end).trim();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The first agent sends a file, kept and served back as an upload is; returns its message. */
    public synchronized Message agentFile(int chatId, String name, String mimeType, byte[] bytes) {
        Chat chat = chat(chatId);
        JsonObject upload = uploaded(name, mimeType, bytes);
        JsonObject file = new JsonObject();
        file.addProperty("cdn_name", upload.get("public_id").getAsString());
        file.addProperty("extension", upload.get("format").getAsString());
        file.addProperty("original_filename", name);
        file.addProperty("size", bytes.length);
        file.addProperty("resource_type", upload.get("resource_type").getAsString());
        file.addProperty("url", upload.get("url").getAsString());
        Message m = new Message(nextId++, chat.id, "agent", firstAgent());
        m.file = file;
        chat.messages.add(m);
        chat.agentId = m.agentId;
        publish(chat.customerId, "message.new", message(m, chat));
        publish(chat.customerId, "chat.changed", chatChanged(chat));
        publishUnread(chat);
        return m;
    }

    /** While slow, the server reads what the app sends at SLOW_BYTES per SLOW_PERIOD_MS, as over a slow network. */
    private volatile boolean slowUploads;
    private static final long SLOW_BYTES = 32 * 1024;
    private static final long SLOW_PERIOD_MS = 40;

    /** Uploads (and every request body) reach the server slowly while slow holds. */
    public void slowUploads(boolean slow) {
        slowUploads = slow;
    }

    // ---- application and articles ----

    /** GetApplicationResponse: the application of the data file under the asked id. */
    private JsonObject applicationReply(int appId) {
        JsonObject reply = data.getAsJsonObject("application").deepCopy();
        reply.getAsJsonObject("data").addProperty("id", appId);
        boolean teamOnline = false;
        for (Map.Entry<String, JsonElement> e : reply.getAsJsonObject("agents").getAsJsonObject("data").entrySet()) {
            JsonObject agent = e.getValue().getAsJsonObject();
            Boolean online = agentsOnline.get(agent.get("id").getAsInt());
            if (online != null) agent.addProperty("isOnline", online);
            teamOnline |= agent.get("isOnline").getAsBoolean();
        }
        reply.addProperty("isTeamOnline", teamOnline);
        return reply;
    }

    private JsonObject article(int id) {
        for (JsonElement e : data.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().deepCopy();
        }
        throw new ApiError(404, "article_not_found");
    }

    // ---- JSON of the app's models ----

    /** NChatData. */
    private JsonObject chat(Chat chat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", chat.id);
        o.addProperty("type", chat.broadcast ? "broadcastChat" : "chat");
        if (chat.broadcast) o.addProperty("broadcastChatId", chat.id);
        o.addProperty("status", chat.status);
        o.addProperty("rating", chat.rating);
        o.addProperty("subject", chat.subject);
        o.add("customer", customerJson(byId(chat.customerId)));
        Message last = last(chat, null);
        o.add("lastMessage", last == null ? JsonNull.INSTANCE : message(last, chat));
        o.addProperty("lastMessageAt", time(lastMessageAt(chat)));
        Message heard = last(chat, "customer");
        o.addProperty("heardFrom", heard == null ? null : time(heard.createdAt));
        o.addProperty("createdAt", time(chat.createdAt));
        o.addProperty("unreadMessagesCount", unread(chat));
        o.addProperty("agent", chat.agentId);
        o.addProperty("lastCommunicatedAgentId", chat.agentId);
        JsonArray agents = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Message m : chat.messages) if (m.agentId != null && seen.add(m.agentId)) agents.add(m.agentId);
        o.add("communicatedAgents", agents);
        return o;
    }

    /** NCustomer. */
    private static JsonObject customerJson(Customer customer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", customer.id);
        o.addProperty("userId", customer.userId);
        o.addProperty("name", customer.name);
        o.addProperty("generatedName", "Visitor " + customer.id);
        o.addProperty("email", customer.email);
        o.addProperty("color", (String) null);
        o.addProperty("avatar", (String) null);
        o.addProperty("online", customer.signedIn);
        o.addProperty("blocked", customer.blocked);
        return o;
    }

    /** NMessage; read is whether the other side has read it. */
    private static JsonObject message(Message m, Chat chat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("chat", chat.broadcast ? 0 : chat.id);
        o.addProperty("broadcastChat", chat.broadcast ? chat.id : 0);
        o.addProperty("from", m.from);
        o.addProperty("type", m.type);
        o.addProperty("text", m.text);
        o.addProperty("markdownText", m.text);
        o.addProperty("subject", m.subject);
        o.addProperty("customer", chat.customerId);
        o.addProperty("agent", m.agentId);
        o.addProperty("cid", m.cid);
        o.addProperty("createdAt", time(m.createdAt));
        o.addProperty("read", m.from.equals("agent") ? m.readByCustomer : m.readByAgent);
        o.addProperty("delivered", true);
        o.addProperty("edited", m.edited);
        if (m.file != null) o.add("file", m.file.deepCopy());
        return o;
    }

    /** SChatChanged. */
    private static JsonObject chatChanged(Chat chat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", chat.id);
        o.addProperty("status", chat.status);
        o.addProperty("rating", chat.rating);
        o.addProperty("agent", chat.agentId);
        o.addProperty("lastCommunicatedAgentId", chat.agentId);
        o.addProperty("lastMessageAt", time(lastMessageAt(chat)));
        return o;
    }

    private static JsonObject wrap(JsonElement element) {
        JsonObject o = new JsonObject();
        o.add("data", element);
        return o;
    }

    /** Seconds with milliseconds, "1700000000.123". */
    static String time(long millis) {
        return String.format(Locale.US, "%d.%03d", millis / 1000, millis % 1000);
    }

    // ---- socket events ----

    private void publish(int customerId, String suffix, JsonObject payload) {
        for (String room : sockets.roomsLike("customer[", "][" + customerId + "]." + suffix)) {
            sockets.publish(room, gson.toJson(payload));
        }
    }

    /** SUnreadMessagesCount of the chat and SUnreadChatsCount of its customer. */
    private void publishUnread(Chat chat) {
        JsonObject messages = new JsonObject();
        messages.addProperty("chat", chat.id);
        messages.addProperty("unreadMessagesCount", unread(chat));
        publish(chat.customerId, "unread-messages", messages);
        JsonObject chatsCount = new JsonObject();
        chatsCount.addProperty("unreadChatsCount", unreadChats(byId(chat.customerId)));
        publish(chat.customerId, "unread-chats", chatsCount);
    }

    // ---- HTTP helpers ----

    private static JsonObject jsonBody(RecordedRequest request) {
        String text = request.getBody().readUtf8().trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new ApiError(400, "json_object_required");
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        String text = request.getBody().readUtf8();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new ApiError(400, "bad_form");
            }
        }
        return form;
    }

    /** The first of these keys that holds a string or number, or null. */
    private static String text(JsonObject o, String... keys) {
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(gson.toJson(body));
    }

    private static MockResponse empty() {
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse error(int code, String error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return json(code, o);
    }
}
