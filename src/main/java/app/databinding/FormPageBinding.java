/*
 * Gathers the views of a large form screen into public final fields so screen code can read and
 * change them directly. It covers CustomEditText inputs, label, value and extra TextViews,
 * numbered icon ImageViews, many LinearLayout and RelativeLayout sections, dividers, a ScrollView,
 * a submit Button, a LoadingAnimLayout and an included header binding. Only the protected
 * constructor runs here: it hands the component, root and observable-slot count to
 * ViewDataBinding, then stores each view argument in the field of the same name. The class
 * declares no setter and no binding logic, so it never writes anything into these views itself.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public abstract class FormPageBinding extends ViewDataBinding {
    protected ActionViewModel model;
    public final Button btnSubmit;
    /**
     * etName, etPhone, etRemark and etInput are the only CustomEditText fields here, which makes
     * them the fields to use when reading what the user typed into the form.
     */
    public final CustomEditText etName;
    public final CustomEditText etPhone;
    /**
     * tvLabel1 to tvLabel3 and tvValue1 to tvValue3 are runs of same-typed fields; their numbers
     * are the only thing that tells them apart.
     */
    public final TextView tvLabel1;
    public final TextView tvLabel2;
    public final TextView tvLabel3;
    public final LinearLayout llSection1;
    public final TextView tvValue1;
    public final TextView tvValue2;
    public final TextView tvValue3;
    public final LinearLayout llSection2;
    public final TextView tvHint;
    public final CustomEditText etRemark;
    /**
     * header is a nested binding rather than a view, so code that needs a header view must go one
     * level deeper through this field.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding header;
    public final ImageView ivAvatar;
    public final ImageView ivEdit;
    public final ImageView ivIcon1;
    public final LinearLayout llSection3;
    public final ImageView ivIcon2;
    public final ImageView ivIcon3;
    public final ImageView ivIcon4;
    public final ImageView ivIcon5;
    public final ImageView ivIcon6;
    public final ImageView ivIcon7;
    /**
     * Section numbers are shared between LinearLayout and RelativeLayout containers, so the
     * llSection series skips 7, 17 and 18, which are rlSection7, rlSection17 and rlSection18.
     */
    public final LinearLayout llSection4;
    public final LinearLayout llSection5;
    public final LinearLayout llSection6;
    public final RelativeLayout rlSection7;
    public final LinearLayout llSection8;
    public final LinearLayout llSection9;
    public final LinearLayout llSection10;
    public final LinearLayout llSection11;
    /**
     * loadingLayout has the custom LoadingAnimLayout type, unlike the plain layout containers
     * declared around it.
     */
    public final LoadingAnimLayout loadingLayout;
    public final LinearLayout llSection12;
    public final LinearLayout llSection13;
    public final LinearLayout llSection14;
    public final LinearLayout llSection15;
    public final LinearLayout llSection16;
    public final RelativeLayout rlSection17;
    public final RelativeLayout rlSection18;
    public final LinearLayout llSection19;
    public final CustomEditText etInput;
    public final LinearLayout llSection20;
    public final ScrollView scrollView;
    public final TextView tvExtra1;
    public final TextView tvExtra2;
    public final TextView tvExtra3;
    public final TextView tvExtra4;
    public final LinearLayout llSection21;
    public final TextView tvExtra5;
    /**
     * ivIcon8 sits between tvExtra5 and tvExtra6, both here and in the constructor, which is easy
     * to miss when counting positions in the long parameter list.
     */
    public final ImageView ivIcon8;
    public final TextView tvExtra6;
    public final TextView tvExtra7;
    public final TextView tvExtra8;
    public final TextView tvExtra9;
    public final TextView tvExtra10;
    public final TextView tvExtra11;
    public final TextView tvExtra12;
    /**
     * divider1 to divider4 are typed as plain View, so any View can be passed for them.
     */
    public final View divider1;
    public final LinearLayout llSection22;
    public final ImageView ivIcon9;
    public final ImageView ivIcon10;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final ImageView ivIcon11;

    /**
     * The parameters follow the field declarations in exactly the same order. Many neighbours
     * share a type (tvLabel1 to tvLabel3, ivIcon2 to ivIcon7, llSection4 to llSection6, tvExtra6
     * to tvExtra12, divider2 to divider4). A call that swaps two of them still compiles, but it
     * leaves the fields pointing at the wrong views, so each argument must be checked against its
     * position.
     */
    protected FormPageBinding(Object bindingComponent, View root, int localFieldCount,
                              Button btnSubmit, CustomEditText etName, CustomEditText etPhone,
                              TextView tvLabel1, TextView tvLabel2, TextView tvLabel3,
                              LinearLayout llSection1, TextView tvValue1, TextView tvValue2,
                              TextView tvValue3, LinearLayout llSection2, TextView tvHint,
                              CustomEditText etRemark, com.elsavia.tjapp.databinding.HeaderBinding header, ImageView ivAvatar,
                              ImageView ivEdit, ImageView ivIcon1, LinearLayout llSection3,
                              ImageView ivIcon2, ImageView ivIcon3, ImageView ivIcon4,
                              ImageView ivIcon5, ImageView ivIcon6, ImageView ivIcon7,
                              LinearLayout llSection4, LinearLayout llSection5, LinearLayout llSection6,
                              RelativeLayout rlSection7, LinearLayout llSection8, LinearLayout llSection9,
                              LinearLayout llSection10, LinearLayout llSection11, LoadingAnimLayout loadingLayout,
                              LinearLayout llSection12, LinearLayout llSection13, LinearLayout llSection14,
                              LinearLayout llSection15, LinearLayout llSection16, RelativeLayout rlSection17,
                              RelativeLayout rlSection18, LinearLayout llSection19, CustomEditText etInput,
                              LinearLayout llSection20, ScrollView scrollView, TextView tvExtra1,
                              TextView tvExtra2, TextView tvExtra3, TextView tvExtra4,
                              LinearLayout llSection21, TextView tvExtra5, ImageView ivIcon8,
                              TextView tvExtra6, TextView tvExtra7, TextView tvExtra8,
                              TextView tvExtra9, TextView tvExtra10, TextView tvExtra11,
                              TextView tvExtra12, View divider1, LinearLayout llSection22,
                              ImageView ivIcon9, ImageView ivIcon10, View divider2,
                              View divider3, View divider4, ImageView ivIcon11) {
        // ViewDataBinding keeps the root and component; localFieldCount sizes its table of
        // observable objects that a subclass can register with updateRegistration.
        super(bindingComponent, root, localFieldCount);
        // Every field is final, so each one is assigned exactly once here. Adding a view means
        // adding a field, a parameter and an assignment, and every subclass call has to change to
        // match.
        this.btnSubmit = btnSubmit;
        this.etName = etName;
        this.etPhone = etPhone;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.llSection1 = llSection1;
        this.tvValue1 = tvValue1;
        this.tvValue2 = tvValue2;
        this.tvValue3 = tvValue3;
        this.llSection2 = llSection2;
        this.tvHint = tvHint;
        this.etRemark = etRemark;
        this.header = header;
        this.ivAvatar = ivAvatar;
        this.ivEdit = ivEdit;
        this.ivIcon1 = ivIcon1;
        this.llSection3 = llSection3;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.ivIcon5 = ivIcon5;
        this.ivIcon6 = ivIcon6;
        this.ivIcon7 = ivIcon7;
        this.llSection4 = llSection4;
        this.llSection5 = llSection5;
        this.llSection6 = llSection6;
        this.rlSection7 = rlSection7;
        this.llSection8 = llSection8;
        this.llSection9 = llSection9;
        this.llSection10 = llSection10;
        this.llSection11 = llSection11;
        this.loadingLayout = loadingLayout;
        this.llSection12 = llSection12;
        this.llSection13 = llSection13;
        this.llSection14 = llSection14;
        this.llSection15 = llSection15;
        this.llSection16 = llSection16;
        this.rlSection17 = rlSection17;
        this.rlSection18 = rlSection18;
        this.llSection19 = llSection19;
        this.etInput = etInput;
        this.llSection20 = llSection20;
        this.scrollView = scrollView;
        this.tvExtra1 = tvExtra1;
        this.tvExtra2 = tvExtra2;
        this.tvExtra3 = tvExtra3;
        this.tvExtra4 = tvExtra4;
        this.llSection21 = llSection21;
        this.tvExtra5 = tvExtra5;
        this.ivIcon8 = ivIcon8;
        this.tvExtra6 = tvExtra6;
        this.tvExtra7 = tvExtra7;
        this.tvExtra8 = tvExtra8;
        this.tvExtra9 = tvExtra9;
        this.tvExtra10 = tvExtra10;
        this.tvExtra11 = tvExtra11;
        this.tvExtra12 = tvExtra12;
        this.divider1 = divider1;
        this.llSection22 = llSection22;
        this.ivIcon9 = ivIcon9;
        this.ivIcon10 = ivIcon10;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.ivIcon11 = ivIcon11;
    }
}
