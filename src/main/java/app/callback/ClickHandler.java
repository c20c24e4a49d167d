package app.callback;

public class ClickHandler {
}
