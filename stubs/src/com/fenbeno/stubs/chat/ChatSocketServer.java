// Stands for: the support chat's socket.io service, which the app's socket.io-client 1.0.x (Engine.IO v3,
// socket.io protocol v2) reaches on three paths of one host: /socket.io (chat), /onliner and
// /service-socket.io (app/chat/repository/ChatRepository). Replaced by a netty-socketio server on
// loopback (127.0.0.1) that takes all three paths. It is a room hub, as the app uses it: a socket
// emits "subscribe" with a room name (e.g. "customer[org][5].changed", or {room: ...}) and from
// then on gets every event the server publishes under that name, the payload a JSON object;
// "unsubscribe" leaves the room; "message" {event_id, event_data} (the typing insight the chat
// screen sends for the agents) is kept. ChatServer publishes what happens to chats and customers.
package com.fenbeno.stubs.chat;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatSocketServer {
    private static final String CONTEXT = "/socket.io";
    /** Keys of a subscribe payload object that may carry the room name. */
    private static final String[] ROOM_KEYS = {"event_id", "room", "channel", "name", "event"};

    private final ObjectMapper mapper = new ObjectMapper();
    /** Rooms some socket has subscribed to, in the order they were first asked for. */
    private final Set<String> rooms = ConcurrentHashMap.newKeySet();
    /** What sockets sent with "message": {event_id, event_data}, oldest first (no agent is there to get it). */
    private final List<Map<?, ?>> relayed = new CopyOnWriteArrayList<>();
    private SocketIOServer server;
    private int port;

    void start() throws IOException {
        IllegalStateException failure = null;
        for (int attempt = 0; attempt < 3; attempt++) {
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            SocketIOServer candidate = create(port);
            try {
                candidate.start();
                server = candidate;
                return;
            } catch (RuntimeException e) {
                // the free port was taken between the probe and the bind: try another
                failure = new IllegalStateException("The socket server could not bind", e);
                candidate.stop();
            }
        }
        throw failure;
    }

    /** "http://127.0.0.1:PORT", the host the app's sockets connect to (each adds its own path). */
    String url() {
        return "http://127.0.0.1:" + port;
    }

    void shutdown() {
        if (server != null) server.stop();
        server = null;
    }

    Set<String> rooms() {
        return rooms;
    }

    List<Map<?, ?>> relayed() {
        return relayed;
    }

    /** Sends the event named like the room, with this JSON object, to every socket in the room. */
    void publish(String room, String json) {
        SocketIOServer s = server;
        if (s == null || !rooms.contains(room)) return;
        try {
            JsonNode node = mapper.readTree(json);
            s.getRoomOperations(room).sendEvent(room, node);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rooms that start with prefix and end with suffix, e.g. "customer[" and "][5].changed". */
    List<String> roomsLike(String prefix, String suffix) {
        List<String> found = new ArrayList<>();
        for (String room : rooms) {
            if (room.startsWith(prefix) && room.endsWith(suffix)) found.add(room);
        }
        return found;
    }

    private SocketIOServer create(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext(CONTEXT);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer s = new SocketIOServer(config);
        s.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addAfter(HTTP_AGGREGATOR, "chatPaths", new PathRewriter());
            }
        });
        s.addEventListener("subscribe", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                String room = roomOf(data);
                if (room == null) return;
                rooms.add(room);
                client.joinRoom(room);
                if (ack.isAckRequested()) ack.sendAckData(room);
            }
        });
        s.addEventListener("unsubscribe", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                String room = roomOf(data);
                if (room != null) client.leaveRoom(room);
            }
        });
        s.addEventListener("message", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                if (data.get("event_id") instanceof String) relayed.add(data);
            }
        });
        return s;
    }

    private static String roomOf(Object data) {
        if (data instanceof String) return ((String) data).isEmpty() ? null : (String) data;
        if (data instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) data;
            for (String key : ROOM_KEYS) {
                Object value = map.get(key);
                if (value instanceof String && !((String) value).isEmpty()) return (String) value;
            }
        }
        return null;
    }

    /**
     * netty-socketio serves one path; the app's three sockets use three. Requests on another path
     * are turned to the served one before the socket.io handlers see them; the first path stays in
     * the query as "path" (e.g. "/onliner/").
     */
    private static final class PathRewriter extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest request = (FullHttpRequest) msg;
                QueryStringDecoder decoder = new QueryStringDecoder(request.uri());
                String path = decoder.path();
                if (!path.equals(CONTEXT + "/")) {
                    String uri = request.uri();
                    int q = uri.indexOf('?');
                    String query = q < 0 ? "" : uri.substring(q + 1) + "&";
                    request.setUri(CONTEXT + "/?" + query + "path="
                            + URLEncoder.encode(path, StandardCharsets.UTF_8.name()));
                }
            }
            super.channelRead(ctx, msg);
        }
    }
}
