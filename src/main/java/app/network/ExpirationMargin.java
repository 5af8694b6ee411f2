/*
 * Keeps a margin that climbs a ladder of preset levels and decays by a fixed step. expand raises
 * it to the current level or to the next one, stopping at the last. collapse lowers it by step,
 * never below 0, and moves the index down once the margin reaches the level below. A null array
 * makes both methods no-ops; a non-null array needs at least one entry.
 */
package app.network;

import app.log.Logger;
import app.network.constant.NetworkConstants;

public class ExpirationMargin {

    private int currentIndex = 0;
    private long margin = 0;
    private long margins[];
    private long step;

    public ExpirationMargin(long[] margins, long step) {
        this.margins = margins;
        this.step = (0 > step) ? 0 : step;
    }

    public ExpirationMargin(long[] margins) {
        this(margins, 50);
    }

    public long get() {
        return this.margin;
    }

    public void expand() {
        if (null != this.margins) {

            // Example with levels {100, 200}: expand gives 100, then 200, then stays at 200.
            if (this.margin < this.margins[this.currentIndex]) {
                this.margin = this.margins[this.currentIndex];
            } else {
                this.currentIndex++;
                if (this.currentIndex >= this.margins.length) this.currentIndex = this.margins.length - 1;
                this.margin = this.margins[this.currentIndex];
            }
            if (NetworkConstants.debugLogging)
                Logger.verboseAll("ExpirationMargin.expand() to ", this.get());
        }
    }

    public void collapse() {
        if (null != this.margins) {

            this.margin -= this.step;

            if (this.margin < 0) this.margin = 0;

            int lowerIndex = this.currentIndex - 1 < 0 ? 0 : this.currentIndex - 1;
            if (this.margin <= this.margins[lowerIndex])
                this.currentIndex = lowerIndex;

            if (NetworkConstants.debugLogging)
                Logger.verboseAll("ExpirationMargin.collapse() to ", this.get());
        }
    }

}
