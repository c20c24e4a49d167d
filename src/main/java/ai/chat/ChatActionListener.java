/*
 * Receives the adapter's copy, like, dislike, question-tap and animation-finished events.
 */
package ai.chat;

public interface ChatActionListener {
    void onCopy(String text);
    void onDislike(int position, String text);
    void onLike(int position, String text);
    void onQuestionClick(int position);
    void  onAnimationFinished();
}
