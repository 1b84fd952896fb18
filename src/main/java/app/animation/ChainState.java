/*
 * Run-wide state passed to every chain of one run: a cancel flag and a map of extras.
 */
package app.animation;

import java.util.HashMap;
import java.util.Map;

public class ChainState {
    public final Map<String, Object> extras = new HashMap<>();
    public boolean cancelled;
}
