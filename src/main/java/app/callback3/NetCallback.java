package app.callback3;

public class NetCallback {
}
