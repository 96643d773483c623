/*
 * Holds typed references to the child views of a screen so callers can reach them without repeated
 * lookups. Three constructors fill the same sixteen fields from three different sets of views.
 * Each field therefore holds different widget types depending on the constructor used, and most
 * are declared as plain View. Only firstContainer, secondContainer and the three text fields keep
 * a narrower declared type that all three constructors satisfy. Nothing is checked at
 * construction, so the NonNull annotations rely on the callers passing real views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.FastScrollBar;

public final class DetailScreenBinding {

    /**
     * A plain View in the first and third constructors, a ScrollView in the second.
     */
    @NonNull
    public final View content;

    /**
     * A plain View in the first constructor, a Button in the second and a TextView in the third.
     */
    @NonNull
    public final View actionView;

    @NonNull
    public final View firstField;

    @NonNull
    public final View secondField;

    /**
     * A RecyclerView in the first and third constructors but an EditText in the second, so check
     * the type before casting it to a list.
     */
    @NonNull
    public final View firstList;

    @NonNull
    public final View secondList;

    /**
     * A RecyclerView in the first constructor, a RadioButton in the second and a TextView in the
     * third.
     */
    @NonNull
    public final View thirdList;

    @NonNull
    public final LinearLayout firstContainer;

    @NonNull
    public final LinearLayout secondContainer;

    /**
     * A ProgressBar in the first and third constructors but a TextView in the second.
     */
    @NonNull
    public final View progress;

    @NonNull
    public final View thirdContainer;

    /**
     * A LinearLayout in the first constructor, a SwitchCompat in the second and a TextView in the
     * third.
     */
    @NonNull
    public final View fourthContainer;

    /**
     * A Toolbar in the first and third constructors but a TextView in the second.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * Stores each argument in the field of the same name. firstField and secondField are
     * ImageViews here, and content and actionView are plain Views.
     */
    public DetailScreenBinding(@NonNull LinearLayout root, @NonNull View content, @NonNull View actionView,
            @NonNull ImageView firstField, @NonNull ImageView secondField, @NonNull RecyclerView firstList,
            @NonNull RecyclerView secondList, @NonNull RecyclerView thirdList,
            @NonNull LinearLayout firstContainer, @NonNull LinearLayout secondContainer,
            @NonNull ProgressBar progress, @NonNull LinearLayout thirdContainer,
            @NonNull LinearLayout fourthContainer, @NonNull Toolbar toolbar,
            @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.content = content;
        this.actionView = actionView;
        this.firstField = firstField;
        this.secondField = secondField;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.progress = progress;
        this.thirdContainer = thirdContainer;
        this.fourthContainer = fourthContainer;
        this.toolbar = toolbar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * Stores a form-style set of views. The list, container, progress and toolbar fields receive
     * EditTexts, RadioButtons, a SwitchCompat and TextViews rather than the widgets their names
     * suggest.
     */
    public DetailScreenBinding(@NonNull ScrollView content, @NonNull LinearLayout firstContainer,
            @NonNull LinearLayout secondContainer, @NonNull Button actionView,
            @NonNull EditText firstField, @NonNull EditText secondField,
            @NonNull EditText firstList, @NonNull EditText secondList,
            @NonNull RadioButton thirdList, @NonNull RadioButton thirdContainer,
            @NonNull SwitchCompat fourthContainer, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull TextView progress, @NonNull TextView toolbar) {
        this.content = content;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.actionView = actionView;
        this.firstField = firstField;
        this.secondField = secondField;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.thirdContainer = thirdContainer;
        this.fourthContainer = fourthContainer;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.progress = progress;
        this.toolbar = toolbar;
    }

    /**
     * Stores a third set of views. firstField is a TextView, secondField is a FastScrollBar, and
     * thirdList and fourthContainer are TextViews, while the two lists, progress and toolbar keep
     * their expected widget types.
     */
    public DetailScreenBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView actionView,
            @NonNull View content, @NonNull TextView firstField, @NonNull FastScrollBar secondField,
            @NonNull TextView thirdList, @NonNull TextView fourthContainer,
            @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
            @NonNull ProgressBar progress, @NonNull LinearLayout firstContainer,
            @NonNull LinearLayout secondContainer, @NonNull LinearLayout thirdContainer,
            @NonNull Toolbar toolbar) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.actionView = actionView;
        this.content = content;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdList = thirdList;
        this.fourthContainer = fourthContainer;
        this.firstList = firstList;
        this.secondList = secondList;
        this.progress = progress;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.toolbar = toolbar;
    }
}
