package protocol;

/**
 * WebSocket frame opcodes.
 */
public enum Opcode {
    CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
}
