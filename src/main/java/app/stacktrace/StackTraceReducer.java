/*
 * Shortens stack traces by mode: mode 0 keeps frames from the start and end, and every other mode
 * collapses back-to-back repeats of a frame sequence. Each path returns the input array itself
 * when nothing is dropped, and a new, shorter array otherwise.
 */
package app.stacktrace;

import java.util.HashMap;

public class StackTraceReducer implements StackTraceProcessor {
  public final int mode;
  public final int limit;

  /**
   * Each mode branch stores limit unchanged, so mode only affects process and toString.
   */
  public StackTraceReducer(int limit, int mode) {
    super();
    this.mode = mode;
    switch (mode) {
      case 0:
      default:
        this.limit = limit;
        break;
      case 1:
        this.limit = limit;
        break;
      case 2:
        this.limit = limit;
        break;
    }
  }

  @Override
  public StackTraceElement[] process(StackTraceElement[] stackTraceElements) {
    switch (mode) {
      case 0:
        {
          // Keeps the first and last frames of a trace longer than the limit.
          int tailCount = limit / 2;
          // For limit 5, tailCount is 2 and headCount 3, so an 8-frame trace keeps frames 0, 1, 2,
          // 6 and 7.
          int headCount = limit - tailCount;
          if (stackTraceElements.length > limit) {
            StackTraceElement[] reduced = new StackTraceElement[limit];
            System.arraycopy(stackTraceElements, 0, reduced, 0, headCount);
            System.arraycopy(
                stackTraceElements,
                stackTraceElements.length - tailCount,
                reduced,
                headCount,
                tailCount);
            return reduced;
          }
          return stackTraceElements;
        }
      default:
        {
          // Collapses repeated frame sequences, keeping at most `limit` repetitions in a row.
          int patternThreshold = limit;
          int i;
          // Holds the last index at which each frame was seen.
          HashMap<StackTraceElement, Integer> stacksMap = new HashMap<>();
          // Sized to the input, which is enough because each frame written consumes an input
          // frame.
          StackTraceElement[] stacks = new StackTraceElement[stackTraceElements.length];
          int stacksPos = 0;
          int patternStartCount = 1;
          for (i = 0; i < stackTraceElements.length; i++) {
            int currentPos = i;
            StackTraceElement currentTrace = stackTraceElements[i];
            Integer alreadyExistsPos = stacksMap.get(currentTrace);
            if (alreadyExistsPos == null) {
              stacks[stacksPos++] = stackTraceElements[i];
              patternStartCount = 1;
            } else {
              boolean probablyAPattern = true;
              // A repeat as long as the gap back to the earlier index must fit in the remaining
              // frames; otherwise the frame is kept singly and the run count resets.
              if (i + (i - alreadyExistsPos) <= stackTraceElements.length) {
                for (int s = 0; s < i - alreadyExistsPos; s++) {
                  StackTraceElement firstPatternTrace = stackTraceElements[alreadyExistsPos + s];
                  StackTraceElement secondPatternTrace = stackTraceElements[i + s];
                  if (!firstPatternTrace.equals(secondPatternTrace)) {
                    probablyAPattern = false;
                    break;
                  }
                }
              } else {
                probablyAPattern = false;
              }
              if (probablyAPattern) {
                int patternLength = i - alreadyExistsPos;
                // Trace with limit 2 on A B A B A B C: A and B are kept, the first repeat of A B
                // is copied, the second is dropped because the count has reached 2, then C is
                // kept, giving A B A B C.
                if (patternStartCount < patternThreshold) {
                  System.arraycopy(
                      stackTraceElements, i, stacks, stacksPos, patternLength);
                  stacksPos += patternLength;
                  patternStartCount++;
                }
                // Skips the rest of the matched sequence; those skipped frames are never added to
                // stacksMap.
                i += patternLength - 1;
              } else {
                stacks[stacksPos++] = stackTraceElements[i];
                patternStartCount = 1;
              }
            }
            stacksMap.put(currentTrace, currentPos);
          }
          StackTraceElement[] resizedStackTrace = new StackTraceElement[stacksPos];
          System.arraycopy(stacks, 0, resizedStackTrace, 0, stacksPos);
          if (stacksPos < stackTraceElements.length) {
            return resizedStackTrace;
          }
          return stackTraceElements;
        }
    }
  }

  @Override
  public String toString() {
    // Mode 2 labels limit as count; every other mode uses Object's default text.
    switch (mode) {
      case 0:
      default:
        return super.toString();
      case 2:
        return "ExistenceFilter{" + "count=" + limit + '}';
    }
  }
}
