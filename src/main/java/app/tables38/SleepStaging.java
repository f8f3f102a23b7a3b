/*
 * Classifies each activity record as awake or asleep from smoothed signals and its category code.
 * classify takes heart values, intensities and categories from the records. It smooths heart with
 * a centered five-value mean, takes a five-value minimum of intensity, and applies a seven-value
 * weighted sum to intensity followed by a five-value mean. It then rates each position with fixed
 * thresholds and the code tables, and postProcess forces the edges awake and absorbs short inner
 * runs. Every derived list keeps the input length, so index i refers to the same record
 * throughout; all methods are static and share only the constant tables.
 */
package app.tables38;

import com.mc.miband1.model2.ActivityData;

import java.util.ArrayList;
import java.util.List;

public class SleepStaging {

    /**
     * Weights for the seven-value window of calcWeightedSum, scaled there by 0.001; position 4
     * (230) falls on the current value, and the weights add up to 665, so a steady input of 1
     * smooths to 0.665 away from the edges.
     */
    public static final double[] weights = {
            106, 54, 58, 76, 230, 74, 67
    };

    /**
     * Category codes compared against the int category in classifySleepStage; a match sets AWAKE
     * after every other rule has run.
     */
    public static final int[] awakeCodes = {
            -111, -127, -128, -95, 1, 106, 108, 115, 124, 16,
            17, 18, 25, 28, 3, 33, 34, 44, 49, 50,
            6, 65, 66, 80, 81, 82, 83, 90, 92, 96,
            98, 99
    };

    /**
     * Category codes that set SLEEP over the threshold result, unless awakeCodes also holds the
     * code.
     */
    public static final int[] sleepCodes = {
            121, 21, 5, 89
    };

    public enum SleepState {
        AWAKE,
        SLEEP
    }

    /**
     * Empty input throws IndexOutOfBoundsException because padArray reads the first value; the
     * windows treat list neighbours as adjacent records, so the caller's order matters.
     */
    public static List<SleepState> classify(List<ActivityData> data) {

        List<Double> heartMeans = calcMean(retrieveHeart(data));
        List<Double> intensities = retrieveIntensity(data);
        List<Double> minIntensities = calcMin(intensities);
        // The weighted smoothing runs on the raw intensities, and the five-value mean on the next
        // line runs on that smoothed list, not on the raw one.
        List<Double> smoothedIntensities = calcWeightedSmooth(intensities);
        List<Double> meanIntensities = calcMean(smoothedIntensities);
        List<Integer> categories = retrieveCategory(data);

        List<SleepState> states = classifySleep(heartMeans,
                minIntensities,
                meanIntensities,
                categories);

        return postProcess(states);
    }

    public static List<Double> retrieveHeart(List<ActivityData> data) {
        List<Double> retval = new ArrayList<Double>();

        for (int i = 0; i < data.size(); i++) {
            retval.add(Double.valueOf((double) data.get(i).getHeartValue()));
        }

        return retval;
    }

    public static List<Double> retrieveIntensity(List<ActivityData> data) {
        List<Double> retval = new ArrayList<Double>();

        for (int i = 0; i < data.size(); i++) {
            retval.add(Double.valueOf((double) data.get(i).getIntensity()));
        }

        return retval;
    }

    public static List<Integer> retrieveCategory(List<ActivityData> data) {
        List<Integer> retval = new ArrayList<Integer>();

        for (int i = 0; i < data.size(); i++) {
            retval.add(Integer.valueOf(data.get(i).getCategory()));
        }

        return retval;
    }

    // Four zeros before and two after, for the 7-value weighted window
    public static List<Double> padField(List<Double> values) {
        // Padded index i holds original value i - 4, so the window subList(i - 4, i + 3) in
        // calcWeightedSmooth puts the current value at window position 4; past either end the
        // window sees zeros.
        List<Double> retval = new ArrayList<Double>();

        retval.add(0.0d);
        retval.add(0.0d);
        retval.add(0.0d);
        retval.add(0.0d);
        retval.addAll(values);
        retval.add(0.0d);
        retval.add(0.0d);

        return retval;
    }

    public static double calcWeightedSum(List<Double> values) {
        double retval = 0.0d;

        // Reads exactly the first seven values; a shorter list throws IndexOutOfBoundsException
        // and any extra values are ignored.
        for (int i = 0; i < 7; ++i) {
            retval += weights[i] * 0.001d * values.get(i);
        }

        return retval;
    }

    public static List<Double> calcWeightedSmooth(List<Double> values) {
        List<Double> retval = new ArrayList<Double>();

        List<Double> paddedValues = padField(values);
        // One output per input value, from padded indices 4 to size + 3; e.g. for [10] the padded
        // list is [0,0,0,0,10,0,0] and the result is [2.3].
        for (int i = 4; i < values.size() + 4; i++) {
            double sum = calcWeightedSum(paddedValues.subList(i - 4, i + 3));
            retval.add(sum);
        }

        return retval;
    }

    // Repeats the first and last value twice, for the 5-value windows
    public static List<Double> padArray(List<Double> values) {
        // Unlike padField this copies the edge values, so windows at the ends lean on the first or
        // last value instead of zeros; an empty list throws.
        List<Double> retval = new ArrayList<Double>();

        retval.add(values.get(0));
        retval.add(values.get(0));
        retval.addAll(values);
        retval.add(values.get(values.size() - 1));
        retval.add(values.get(values.size() - 1));

        return retval;
    }

    public static List<Double> calcMean(List<Double> values) {
        List<Double> retval = new ArrayList<Double>();

        List<Double> paddedArray = padArray(values);
        // Centered five-value window where padded index i holds original i - 2; for [1, 2, 3] the
        // padded list is [1,1,1,2,3,3,3] and the means are 1.6, 2.0 and 2.4.
        for (int i = 2; i < values.size() + 2; i++) {
            retval.add(calcAverage(paddedArray.subList(i - 2, i + 3)));
        }

        return retval;
    }

    public static Double calcAverage(List<Double> values) {
        double sum = calcSum(values);
        // An empty list gives 0.0 / 0.0, which is NaN in double arithmetic; calcMean always passes
        // exactly five values.
        double count = values.size();
        return sum / count;
    }

    public static Double calcSum(List<Double> values) {
        Double sum = 0.0;

        for (Double d : values)
            sum += d;

        return sum;
    }

    public static Double findMin(List<Double> values) {
        // Starts at Double.MAX_VALUE, so an empty list returns that value.
        Double min = Double.MAX_VALUE;

        for (Double val : values)
            if (val < min)
                min = val;

        return min;
    }

    public static List<Double> calcMin(List<Double> values) {
        List<Double> retval = new ArrayList<Double>();

        List<Double> paddedArray = padArray(values);
        // Same centered five-value window as calcMean but keeps the smallest value; e.g. [0, 5, 5]
        // pads to [0,0,0,5,5,5,5] and gives minima [0, 0, 0].
        for (int i = 2; i < values.size() + 2; i++) {
            retval.add(findMin(paddedArray.subList(i - 2, i + 3)));
        }

        return retval;
    }

    public static List<Integer> getAllRunLengthsSorted(List<SleepState> sleepStates) {
        // Empty input returns null; otherwise the result holds each run of equal states in order
        // of appearance, e.g. [AWAKE, AWAKE, SLEEP, AWAKE] gives [2, 1, 1].
        if (sleepStates.size() == 0) return null;
        int counter = 0;

        List<Integer> lengths = new ArrayList<Integer>();
        // Seeded with 0 because the loop also visits element 0, which equals previous and so
        // increments this entry to the first run's length.
        lengths.add(Integer.valueOf(0));

        SleepState previous = sleepStates.get(0);
        for (SleepState value : sleepStates) {
            if (value == previous) {
                lengths.set(counter, lengths.get(counter) + 1);
            } else {
                counter++;
                lengths.add(Integer.valueOf(1));
                previous = value;
            }
        }
        return lengths;
    }

    public static List<SleepState> classifySleep(List<Double> heartMeans,
                                                 List<Double> minIntensities,
                                                 List<Double> meanIntensities,
                                                 List<Integer> categories) {

        List<SleepState> sleepStates = new ArrayList<SleepState>();

        // Iterates by the size of heartMeans, so the other three lists must be at least as long;
        // classify builds all four from the same records.
        for (int i = 0; i < heartMeans.size(); i++) {
            sleepStates.add(classifySleepStage(heartMeans.get(i),
                    minIntensities.get(i),
                    meanIntensities.get(i),
                    categories.get(i)));
        }

        return sleepStates;
    }

    public static SleepState classifySleepStage(Double heart,
                                                Double intensity_min,
                                                Double intensity_mean,
                                                Integer category) {

        // Stays AWAKE unless a rule sets SLEEP: with a heart mean of 7 or more only a minimum
        // intensity under 0.5 is needed; below 7 that minimum also needs a mean intensity in
        // [0.0067, 7.7), or, with a mean under 0.0067, category 4, 11 or 0.
        SleepState retval = SleepState.AWAKE;

        if (heart >= 7.0) {
            if (intensity_min < 0.5) {
                retval = SleepState.SLEEP;
            }
        } else if (intensity_min < 0.5) {
            if (intensity_mean >= 0.0067) {
                if (intensity_mean < 7.7) {
                    retval = SleepState.SLEEP;
                }
            } else {
                // The two category tests share no code, so at most one of them changes the result
                // here.
                if (category == 4 || category == 11 || category == 0) {
                    retval = SleepState.SLEEP;
                }

                if (category == 112 || category == 12 || category == 123 || category == 91) {
                    retval = SleepState.AWAKE;
                }
            }
        }

        // Known category codes override the thresholds, awake codes last
        for (int i = 0; i < sleepCodes.length; i++) {
            if (category == sleepCodes[i]) {
                retval = SleepState.SLEEP;
                break;
            }
        }

        // This loop runs after the sleep-code loop, so a code listed in both tables would end
        // AWAKE.
        for (int i = 0; i < awakeCodes.length; i++) {
            if (category == awakeCodes[i]) {
                retval = SleepState.AWAKE;
                break;
            }
        }

        return retval;
    }

    // Returns a copy where short samples are all awake and inner runs of 30 or fewer
    // epochs take the state of the epoch before them
    public static List<SleepState> postProcess(List<SleepState> sleepStates) {
        // The input list is left unchanged; every edit goes to result.
        List<SleepState> result = new ArrayList<SleepState>();
        for (SleepState state : sleepStates)
            result.add(state);

        // Twenty or fewer epochs all become AWAKE; this also keeps the next loop, which writes
        // indices 0 to 4 and size - 5 to size - 1, in range.
        if (sleepStates.size() <= 20) {
            for (int i = 0; i < sleepStates.size(); i++)
                result.set(i, SleepState.AWAKE);
            return result;
        }

        // Force leading and trailing epochs as awake
        for (int i = 0; i < 5; i++) {
            result.set(i, SleepState.AWAKE);
            result.set(sleepStates.size() - 1 - i, SleepState.AWAKE);
        }

        // Run lengths are taken after the edge forcing, so the first run is AWAKE and at least
        // five long, which keeps fromIdx - 1 at 4 or more below.
        List<Integer> runs = getAllRunLengthsSorted(result);
        if (runs.size() <= 1) return result;

        int fromIdx = runs.get(0);
        int toIdx = runs.get(0) + runs.get(1);
        // Only inner runs are visited (index 1 to size - 2), with fromIdx..toIdx spanning run i;
        // e.g. runs [40, 25, 135] over 200 epochs: run 1 covers indices 40 to 64, is at most 30,
        // and takes the state at index 39.
        for (int i = 1; i < runs.size() - 1; i++) {
            if (runs.get(i) <= 30) {
                // Reads result, not the input, so a short run that follows a rewritten one copies
                // the rewritten state; the run list is not recomputed after edits.
                SleepState revertState = result.get(fromIdx - 1);
                for (int j = fromIdx; j < toIdx; j++)
                    result.set(j, revertState);
            }
            fromIdx = toIdx;
            toIdx += runs.get(i + 1);
        }
        return result;
    }
}
