package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Nested Range message. Nothing sets or reads its fields, so it is kept as its serialized bytes.
 */
public class Range extends RawMessage {
}
