package com.elsavia.tjapp.audio.ai.ask;

/**
 * A streamed answer line as the audio detail screen reads it; same shape as AskStreamResponse.
 */
public class AskStreamChunk extends AskStreamResponse {
}
