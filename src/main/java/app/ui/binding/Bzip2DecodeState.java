/*
 * Holds one of two unrelated sets of references in the same fields, picked by which constructor
 * runs. The sized constructor fills them with fixed-shape decoder tables: 256-entry symbol arrays,
 * 18002-entry selector arrays, six rows of 258 entries for the per-table limits, bases,
 * permutations and code lengths, and a block buffer scaled by the block size. The other
 * constructor fills them with view references instead, so every field is typed Object. Readers
 * must cast each field to what the constructor that built the instance stored there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Array;

public final class Bzip2DecodeState {

    /**
     * A boolean[256] from the sized constructor, an ImageButton from the view constructor; the
     * same split applies to every field below.
     */
    public final Object usedSymbols;

    public final Object symbolMap;

    public final Object selectors;

    public final Object selectorsMtf;

    public final Object symbolCounts;

    public final Object limits;

    public final Object bases;

    public final Object permutes;

    public final Object minLengths;

    public final Object cumulativeCounts;

    public final Object moveToFrontList;

    public final Object codeLengths;

    public final Object tablePositions;

    public final Object blockData;

    /**
     * The only non-final field; it stays null after the sized constructor and holds a TextView
     * after the view constructor.
     */
    public Object extraData;

    /**
     * Allocates every table up front so decoding never grows them. blockData gets blockSize *
     * 100000 bytes, e.g. blockSize 9 gives 900000 bytes and 0 gives an empty array; a negative
     * blockSize throws NegativeArraySizeException.
     */
    public Bzip2DecodeState(int blockSize) {
        usedSymbols = new boolean[256];
        symbolMap = new byte[256];
        selectors = new byte[18002];
        selectorsMtf = new byte[18002];
        symbolCounts = new int[256];
        // Array.newInstance with dimensions {6, 258} builds the same 6-by-258 int matrix as new
        // int[6][258]. bases, permutes and the char-typed codeLengths reuse that shape.
        int[] limitDims = new int[2];
        limitDims[1] = 258;
        limitDims[0] = 6;
        Class intType = int.class;
        limits = (int[][]) Array.newInstance(intType, limitDims);
        int[] baseDims = new int[2];
        baseDims[1] = 258;
        baseDims[0] = 6;
        bases = (int[][]) Array.newInstance(intType, baseDims);
        int[] permuteDims = new int[2];
        permuteDims[1] = 258;
        permuteDims[0] = 6;
        permutes = (int[][]) Array.newInstance(intType, permuteDims);
        minLengths = new int[6];
        cumulativeCounts = new int[257];
        moveToFrontList = new char[256];
        int[] lengthDims = new int[2];
        lengthDims[1] = 258;
        lengthDims[0] = 6;
        codeLengths = (char[][]) Array.newInstance(char.class, lengthDims);
        tablePositions = new byte[6];
        blockData = new byte[blockSize * 100000];
    }

    /**
     * Stores views in an order that does not follow the field names, e.g. bases gets
     * firstContainer and moveToFrontList gets frame, so look up the assignment below before
     * casting a field.
     */
    public Bzip2DecodeState(@NonNull LinearLayout layout, @NonNull ImageButton firstButton,
                            @NonNull ImageButton secondButton, @NonNull View divider,
                            @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
                            @NonNull ProgressBar progressBar, @NonNull LinearLayout firstContainer,
                            @NonNull FrameLayout frame, @NonNull LinearLayout secondContainer,
                            @NonNull LinearLayout thirdContainer, @NonNull LinearLayout fourthContainer,
                            @NonNull TextView firstText, @NonNull TextView secondText,
                            @NonNull Toolbar toolbar, @NonNull TextView thirdText) {
        this.usedSymbols = firstButton;
        this.symbolMap = secondButton;
        this.selectors = divider;
        this.selectorsMtf = firstList;
        this.symbolCounts = secondList;
        this.limits = progressBar;
        this.bases = firstContainer;
        this.moveToFrontList = frame;
        this.permutes = secondContainer;
        this.minLengths = thirdContainer;
        this.cumulativeCounts = fourthContainer;
        this.codeLengths = firstText;
        this.tablePositions = secondText;
        this.blockData = toolbar;
        this.extraData = thirdText;
    }
}
