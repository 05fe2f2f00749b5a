/* Stand-in for the QiYu SDK's (nimlib) attachment parsers, by attachment type. */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AttachmentManager {
    public static class ParserRegistry {
        public final Map<Integer, MsgAttachmentParser> parsers = new ConcurrentHashMap<>();

        public void register(int type, MsgAttachmentParser parser) {
            parsers.put(type, parser);
        }
    }

    private static final AttachmentManager instance = new AttachmentManager();
    private final ParserRegistry registry = new ParserRegistry();

    public static AttachmentManager getInstance() {
        return instance;
    }

    public ParserRegistry getParserRegistry() {
        return registry;
    }
}
