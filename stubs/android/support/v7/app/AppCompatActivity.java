// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7, not
// served here). uCrop 2.2.0 predates AndroidX, and UCrop.getIntent names its own crop screen, whose
// class cannot load without this superclass; the app sends that intent to CropAndOcrActivity, so
// uCrop's screen itself never runs.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
