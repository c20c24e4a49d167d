package contract;

/**
 * What each unified login page supplies to BaseDataBindingActivity: its layout and how it closes.
 */
public interface ActivityContract {

    int getLayout();

    void closeActivity();
}
