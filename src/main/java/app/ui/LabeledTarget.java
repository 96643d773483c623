/*
 * Pairs a fixed label with a WaveformReadyCallback that, unlike the label, can be reassigned.
 */
package app.ui;

public final class LabeledTarget {
   public final String label;
   public WaveformReadyCallback target;

   public LabeledTarget(String label, WaveformReadyCallback target) {
      this.label = label;
      this.target = target;
   }
}
