/*
 * Holds the views of one inflated form layout under named fields, filled in one of three ways.
 * bind looks up every id under the root and builds the full set. The two public constructors take
 * views found elsewhere and fill only a subset, leaving the rest null. The compress-dialog
 * constructor stores most views twice, under a descriptive and a numbered field, whereas bind
 * resolves those two names from two different ids. getRoot returns whichever root the chosen path
 * stored, and the fields are public and not final, so callers may reassign them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.CodeEditText;
import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.FastScrollBar;

/** View binding for res/layout/activity_form.xml: its root and the views the code reaches by id. */
public final class ActivityBinding implements ViewBinding {
    /**
     * Not final, and set by every constructor; getRoot returns it. Only bind and the compress
     * constructor make it a ScrollView, since the three-panel constructor accepts any View.
     */
    private View rootView;
    /**
     * Set only by bind. Both public constructors leave it null, as they do editor, fastScrollBar,
     * horizontalScroll, list, recyclerView, scrollView, searchCount and title.
     */
    public View body;
    public CodeEditText editor;
    public TextView emptyText;
    /**
     * Through the compress constructor it is the same object as checkBox. Through bind it comes
     * from R.id.encrypt_names, independently of check_box.
     */
    public CheckBox encryptNames;
    public CheckBox extraCheck;
    public FastScrollBar fastScrollBar;
    /**
     * Declared as View, it accepts both the RadioGroup the compress constructor passes and any
     * view bind finds under R.id.format_group.
     */
    public View formatGroup;
    public HorizontalScrollView horizontalScroll;
    /**
     * The left-panel and right-panel fields are filled by bind and by the three-panel constructor,
     * and stay null after the compress constructor.
     */
    public LinearLayout leftContainer;
    public View leftDivider;
    public ImageView leftIcon;
    public RecyclerView leftList;
    public LinearLayout leftPanel;
    public TextView leftPathText;
    /**
     * Same object as spinner after the compress constructor; bind takes it from R.id.level_spinner
     * instead.
     */
    public Spinner levelSpinner;
    public RecyclerView list;
    public RecyclerView middleList;
    /**
     * Same object as editText after the compress constructor, and passwordInput likewise matches
     * editText2.
     */
    public EditText nameInput;
    /**
     * The compress constructor stores its second numbered TextView here, so it is the same object
     * as textView2.
     */
    public View optionsGroup;
    public EditText passwordInput;
    /**
     * Null after the compress constructor; set by the three-panel constructor and by bind.
     */
    public ProgressBar progressBar;
    /**
     * After the compress constructor, radioFormatA, B and C are radioButton, radioButton2 and
     * radioButton3. They are declared View, so RadioButton methods need a cast.
     */
    public View radioFormatA;
    public View radioFormatB;
    public View radioFormatC;
    /**
     * Same box as checkBox3 after the compress constructor, and extraCheck likewise matches
     * checkBox4.
     */
    public CheckBox readOnlyCheck;
    public RecyclerView recyclerView;
    public LinearLayout rightContainer;
    public View rightDivider;
    public ImageView rightIcon;
    public RecyclerView rightList;
    public LinearLayout rightPanel;
    public TextView rightPathText;
    /**
     * The compress constructor stores its root here as well, so scroll and getRoot return one
     * object. bind instead looks it up by R.id.scroll, and the three-panel constructor leaves it
     * null.
     */
    public ScrollView scroll;
    public CodeScrollView scrollView;
    public TextView searchCount;
    /**
     * Declared Object because the compress constructor passes its destination row as Object with
     * no type check, while bind passes a View. In that constructor the field bind holds the same
     * value.
     */
    public Object storage;
    public TextView summaryText;
    /**
     * Filled only by bind from R.id.title. titleText is a separate field, which the compress
     * constructor fills from textView3.
     */
    public TextView title;
    public TextView titleText;
    /**
     * Set by the three-panel constructor and by bind only.
     */
    public Toolbar toolbar;
    public View warning;
    public CheckBox checkBox;
    /**
     * The only name for its box: the compress constructor gives it no descriptive alias, unlike
     * checkBox, checkBox3 and checkBox4.
     */
    public CheckBox checkBox2;
    public CheckBox checkBox3;
    public CheckBox checkBox4;
    public Object bind;
    public EditText editText;
    public EditText editText2;
    public RadioButton radioButton;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioGroup radioGroup;
    public Spinner spinner;
    public TextView textView;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;

    /**
     * The compress dialog (CompressDialog, layout dialog_compress): check_box_2 is the encrypt-names
     * box, check_box2 the session's dirty box, check_box3 the read-only box and check_box4 the
     * use-target box; bind is the destination row (app.anim.FileStorage); text_view_3 the warning,
     * text_view2_4 the note shown with a password, text_view3_2 the sources line (titleText) and text_view4_2
     * the summary.
     */
    public ActivityBinding(ScrollView inflate, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, Object bind, EditText editText, EditText editText2, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioGroup radioGroup, Spinner spinner, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        // Both the root and scroll get the ScrollView. Each numbered parameter is copied first to
        // its descriptive twin and then to its numbered field, so the two assignment blocks must
        // stay in step or a pair stops sharing its view.
        this.rootView = inflate;
        this.scroll = inflate;
        this.encryptNames = checkBox;
        this.readOnlyCheck = checkBox3;
        this.extraCheck = checkBox4;
        this.storage = bind;
        this.nameInput = editText;
        this.passwordInput = editText2;
        this.radioFormatA = radioButton;
        this.radioFormatB = radioButton2;
        this.radioFormatC = radioButton3;
        this.formatGroup = radioGroup;
        this.levelSpinner = spinner;
        // The TextView parameters map textView to warning, textView2 to optionsGroup, textView3 to
        // titleText and textView4 to summaryText; warning and optionsGroup are plain View fields.
        this.warning = textView;
        this.optionsGroup = textView2;
        this.summaryText = textView4;
        this.titleText = textView3;
        this.checkBox = checkBox;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.bind = bind;
        this.editText = editText;
        this.editText2 = editText2;
        this.radioButton = radioButton;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioGroup = radioGroup;
        this.spinner = spinner;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    /**
     * Builds the three-panel form from views the caller already found. It checks nothing, so null
     * arguments stay null, and every field it does not name, the compress ones included, stays
     * null too.
     */
    public ActivityBinding(View view0, View leftDivider, View rightDivider, ImageView leftIcon, ImageView rightIcon, RecyclerView leftList, RecyclerView middleList, RecyclerView rightList, LinearLayout leftContainer, LinearLayout rightContainer, ProgressBar progressBar, LinearLayout leftPanel, LinearLayout rightPanel, Toolbar toolbar, TextView emptyText, TextView leftPathText, TextView rightPathText) {
        // Stored as a plain View with no cast, unlike in bind.
        this.rootView = view0;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftList = leftList;
        this.middleList = middleList;
        this.rightList = rightList;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.progressBar = progressBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
        this.leftPathText = leftPathText;
        this.rightPathText = rightPathText;
    }

    /**
     * Used only by bind. It receives every looked-up view in the order bind lists them and copies
     * each into the field of the same name, with no aliasing.
     */
    private ActivityBinding(ScrollView rootView, View body, CodeEditText editor, TextView emptyText, CheckBox encryptNames, CheckBox extraCheck, FastScrollBar fastScrollBar, View formatGroup, HorizontalScrollView horizontalScroll, LinearLayout leftContainer, View leftDivider, ImageView leftIcon, RecyclerView leftList, LinearLayout leftPanel, TextView leftPathText, Spinner levelSpinner, RecyclerView list, RecyclerView middleList, EditText nameInput, View optionsGroup, EditText passwordInput, ProgressBar progressBar, View radioFormatA, View radioFormatB, View radioFormatC, CheckBox readOnlyCheck, RecyclerView recyclerView, LinearLayout rightContainer, View rightDivider, ImageView rightIcon, RecyclerView rightList, LinearLayout rightPanel, TextView rightPathText, ScrollView scroll, CodeScrollView scrollView, TextView searchCount, View storage, TextView summaryText, TextView title, TextView titleText, Toolbar toolbar, View warning, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, View bind, EditText editText, EditText editText2, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioGroup radioGroup, Spinner spinner, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = rootView;
        this.body = body;
        this.editor = editor;
        this.emptyText = emptyText;
        this.encryptNames = encryptNames;
        this.extraCheck = extraCheck;
        this.fastScrollBar = fastScrollBar;
        this.formatGroup = formatGroup;
        this.horizontalScroll = horizontalScroll;
        this.leftContainer = leftContainer;
        this.leftDivider = leftDivider;
        this.leftIcon = leftIcon;
        this.leftList = leftList;
        this.leftPanel = leftPanel;
        this.leftPathText = leftPathText;
        this.levelSpinner = levelSpinner;
        this.list = list;
        this.middleList = middleList;
        this.nameInput = nameInput;
        this.optionsGroup = optionsGroup;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.radioFormatA = radioFormatA;
        this.radioFormatB = radioFormatB;
        this.radioFormatC = radioFormatC;
        this.readOnlyCheck = readOnlyCheck;
        this.recyclerView = recyclerView;
        this.rightContainer = rightContainer;
        this.rightDivider = rightDivider;
        this.rightIcon = rightIcon;
        this.rightList = rightList;
        this.rightPanel = rightPanel;
        this.rightPathText = rightPathText;
        this.scroll = scroll;
        this.scrollView = scrollView;
        this.searchCount = searchCount;
        this.storage = storage;
        this.summaryText = summaryText;
        this.title = title;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.warning = warning;
        this.checkBox = checkBox;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.bind = bind;
        this.editText = editText;
        this.editText2 = editText2;
        this.radioButton = radioButton;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioGroup = radioGroup;
        this.spinner = spinner;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    /**
     * Returns the root from whichever constructor ran: the ScrollView from bind or the compress
     * constructor, or the given View from the three-panel one.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, which skips addView and leaves the root without parent-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so the inflater only builds layout parameters
        // from parent. Adding happens below, and a true attachToParent with a null parent throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.activity_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBinding bind(View rootView) {
        // Holds the id being checked, so missing always reports the id of the lookup that just
        // failed.
        int id;
        // Lookups run in a fixed order and stop at the first missing view. With both R.id.body and
        // R.id.editor absent, only body is named in the exception.
        id = R.id.body;
        // findViewById also matches the root itself, so an id carried by the root counts as found.
        View body = rootView.findViewById(id);
        if (body == null) {
            throw missing(rootView, id);
        }
        id = R.id.editor;
        // The generic findViewById takes its type from the local variable. A view of another class
        // under this id throws ClassCastException here, before the null check.
        CodeEditText editor = rootView.findViewById(id);
        if (editor == null) {
            throw missing(rootView, id);
        }
        id = R.id.empty_text;
        TextView emptyText = rootView.findViewById(id);
        if (emptyText == null) {
            throw missing(rootView, id);
        }
        id = R.id.encrypt_names;
        // encrypt_names is required in addition to check_box; the layout must contain both ids or
        // bind throws.
        CheckBox encryptNames = rootView.findViewById(id);
        if (encryptNames == null) {
            throw missing(rootView, id);
        }
        id = R.id.extra_check;
        CheckBox extraCheck = rootView.findViewById(id);
        if (extraCheck == null) {
            throw missing(rootView, id);
        }
        id = R.id.fast_scroll_bar;
        FastScrollBar fastScrollBar = rootView.findViewById(id);
        if (fastScrollBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.format_group;
        // View-typed locals such as this one accept any view class, so only their presence is
        // checked.
        View formatGroup = rootView.findViewById(id);
        if (formatGroup == null) {
            throw missing(rootView, id);
        }
        id = R.id.horizontal_scroll;
        HorizontalScrollView horizontalScroll = rootView.findViewById(id);
        if (horizontalScroll == null) {
            throw missing(rootView, id);
        }
        id = R.id.left_container;
        LinearLayout leftContainer = rootView.findViewById(id);
        if (leftContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.left_divider;
        View leftDivider = rootView.findViewById(id);
        if (leftDivider == null) {
            throw missing(rootView, id);
        }
        id = R.id.left_icon;
        ImageView leftIcon = rootView.findViewById(id);
        if (leftIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.left_list;
        RecyclerView leftList = rootView.findViewById(id);
        if (leftList == null) {
            throw missing(rootView, id);
        }
        id = R.id.left_panel;
        LinearLayout leftPanel = rootView.findViewById(id);
        if (leftPanel == null) {
            throw missing(rootView, id);
        }
        id = R.id.left_path_text;
        TextView leftPathText = rootView.findViewById(id);
        if (leftPathText == null) {
            throw missing(rootView, id);
        }
        id = R.id.level_spinner;
        Spinner levelSpinner = rootView.findViewById(id);
        if (levelSpinner == null) {
            throw missing(rootView, id);
        }
        id = R.id.list;
        RecyclerView list = rootView.findViewById(id);
        if (list == null) {
            throw missing(rootView, id);
        }
        id = R.id.middle_list;
        RecyclerView middleList = rootView.findViewById(id);
        if (middleList == null) {
            throw missing(rootView, id);
        }
        id = R.id.name_input;
        EditText nameInput = rootView.findViewById(id);
        if (nameInput == null) {
            throw missing(rootView, id);
        }
        id = R.id.options_group;
        View optionsGroup = rootView.findViewById(id);
        if (optionsGroup == null) {
            throw missing(rootView, id);
        }
        id = R.id.password_input;
        EditText passwordInput = rootView.findViewById(id);
        if (passwordInput == null) {
            throw missing(rootView, id);
        }
        id = R.id.progress_bar;
        // progress_bar is required by bind even though the compress constructor never sets
        // progressBar.
        ProgressBar progressBar = rootView.findViewById(id);
        if (progressBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_format_a;
        View radioFormatA = rootView.findViewById(id);
        if (radioFormatA == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_format_b;
        View radioFormatB = rootView.findViewById(id);
        if (radioFormatB == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_format_c;
        View radioFormatC = rootView.findViewById(id);
        if (radioFormatC == null) {
            throw missing(rootView, id);
        }
        id = R.id.read_only_check;
        CheckBox readOnlyCheck = rootView.findViewById(id);
        if (readOnlyCheck == null) {
            throw missing(rootView, id);
        }
        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }
        id = R.id.right_container;
        LinearLayout rightContainer = rootView.findViewById(id);
        if (rightContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.right_divider;
        View rightDivider = rootView.findViewById(id);
        if (rightDivider == null) {
            throw missing(rootView, id);
        }
        id = R.id.right_icon;
        ImageView rightIcon = rootView.findViewById(id);
        if (rightIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.right_list;
        RecyclerView rightList = rootView.findViewById(id);
        if (rightList == null) {
            throw missing(rootView, id);
        }
        id = R.id.right_panel;
        LinearLayout rightPanel = rootView.findViewById(id);
        if (rightPanel == null) {
            throw missing(rootView, id);
        }
        id = R.id.right_path_text;
        TextView rightPathText = rootView.findViewById(id);
        if (rightPathText == null) {
            throw missing(rootView, id);
        }
        id = R.id.scroll;
        // Looked up separately from the root. The root cast below does not make scroll and the
        // root the same object unless the root carries this id.
        ScrollView scroll = rootView.findViewById(id);
        if (scroll == null) {
            throw missing(rootView, id);
        }
        id = R.id.scroll_view;
        CodeScrollView scrollView = rootView.findViewById(id);
        if (scrollView == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_count;
        TextView searchCount = rootView.findViewById(id);
        if (searchCount == null) {
            throw missing(rootView, id);
        }
        id = R.id.storage;
        // Found as a View and later stored in the Object-typed storage field.
        View storage = rootView.findViewById(id);
        if (storage == null) {
            throw missing(rootView, id);
        }
        id = R.id.summary_text;
        TextView summaryText = rootView.findViewById(id);
        if (summaryText == null) {
            throw missing(rootView, id);
        }
        id = R.id.title;
        TextView title = rootView.findViewById(id);
        if (title == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_text;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        id = R.id.warning;
        View warning = rootView.findViewById(id);
        if (warning == null) {
            throw missing(rootView, id);
        }
        // The numbered ids are resolved independently of the descriptive ones above, so check_box
        // and encrypt_names may name two different boxes here.
        id = R.id.check_box;
        CheckBox checkBox = rootView.findViewById(id);
        if (checkBox == null) {
            throw missing(rootView, id);
        }
        id = R.id.check_box2;
        CheckBox checkBox2 = rootView.findViewById(id);
        if (checkBox2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.check_box3;
        CheckBox checkBox3 = rootView.findViewById(id);
        if (checkBox3 == null) {
            throw missing(rootView, id);
        }
        id = R.id.check_box4;
        CheckBox checkBox4 = rootView.findViewById(id);
        if (checkBox4 == null) {
            throw missing(rootView, id);
        }
        id = R.id.bind;
        // Like storage, found as a View and stored in the Object-typed bind field.
        View bind = rootView.findViewById(id);
        if (bind == null) {
            throw missing(rootView, id);
        }
        id = R.id.edit_text;
        EditText editText = rootView.findViewById(id);
        if (editText == null) {
            throw missing(rootView, id);
        }
        id = R.id.edit_text2;
        EditText editText2 = rootView.findViewById(id);
        if (editText2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_button;
        RadioButton radioButton = rootView.findViewById(id);
        if (radioButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_button2;
        RadioButton radioButton2 = rootView.findViewById(id);
        if (radioButton2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_button3;
        RadioButton radioButton3 = rootView.findViewById(id);
        if (radioButton3 == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_group;
        RadioGroup radioGroup = rootView.findViewById(id);
        if (radioGroup == null) {
            throw missing(rootView, id);
        }
        id = R.id.spinner;
        Spinner spinner = rootView.findViewById(id);
        if (spinner == null) {
            throw missing(rootView, id);
        }
        // The numbered text views are looked up by their own ids, not derived from warning,
        // options_group, title_text or summary_text.
        id = R.id.text_view;
        TextView textView = rootView.findViewById(id);
        if (textView == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view2;
        TextView textView2 = rootView.findViewById(id);
        if (textView2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view3;
        TextView textView3 = rootView.findViewById(id);
        if (textView3 == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view4;
        TextView textView4 = rootView.findViewById(id);
        if (textView4 == null) {
            throw missing(rootView, id);
        }
        // Casting the root to ScrollView throws ClassCastException if the layout's root is another
        // class. This runs only after every lookup has succeeded, so a missing id is reported
        // before a wrong root type.
        return new ActivityBinding((ScrollView) rootView, body, editor, emptyText, encryptNames, extraCheck, fastScrollBar, formatGroup, horizontalScroll, leftContainer, leftDivider, leftIcon, leftList, leftPanel, leftPathText, levelSpinner, list, middleList, nameInput, optionsGroup, passwordInput, progressBar, radioFormatA, radioFormatB, radioFormatC, readOnlyCheck, recyclerView, rightContainer, rightDivider, rightIcon, rightList, rightPanel, rightPathText, scroll, scrollView, searchCount, storage, summaryText, title, titleText, toolbar, warning, checkBox, checkBox2, checkBox3, checkBox4, bind, editText, editText2, radioButton, radioButton2, radioButton3, radioGroup, spinner, textView, textView2, textView3, textView4);
    }

    /**
     * Returns the exception instead of throwing it, so each call site can write throw missing(...)
     * and the compiler sees that branch end. The message names the id's resource name.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
