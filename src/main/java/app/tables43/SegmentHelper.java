/*
 * Maps sport codes to ordered lists of integer segment-field codes, with one variant for
 * screenShape 0 and another for any other value. Each field code can be turned into a localized
 * title or into a value formatted from a SplitRecord. parseWorkoutSamples builds those records
 * from semicolon-separated, comma-delimited text and groups them by the type in field 18. It also
 * fills in running totals and differences that formatSegmentValue later prints. getSegmentTitle
 * and formatSegmentValue branch on the same set of codes, and an unknown code gives an empty
 * string from either one.
 */
package app.tables43;

import android.content.Context;

import app.model3.SplitRecord;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class SegmentHelper {

    /**
     * Each layout method returns a new mutable ArrayList. For screenShape 0 the eight-entry list
     * holds code 0 twice, at the start and in the middle, and any other shape gets a shorter list.
     * The lap and pool layouts carry identical codes.
     */
    public static List getLapLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(91);
            result.add(92);
            result.add(9);
            result.add(1);
            result.add(0);
            result.add(5);
            result.add(94);
        } else {
            result.add(0);
            result.add(92);
            result.add(9);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    /**
     * Same codes as the trail and summary layouts; 95 takes the place of the 9 in the lap layout.
     */
    public static List getSplitLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(91);
            result.add(92);
            result.add(95);
            result.add(1);
            result.add(0);
            result.add(5);
            result.add(94);
        } else {
            result.add(0);
            result.add(92);
            result.add(95);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    public static List getPoolLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(91);
            result.add(92);
            result.add(9);
            result.add(1);
            result.add(0);
            result.add(5);
            result.add(94);
        } else {
            result.add(0);
            result.add(92);
            result.add(9);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    /**
     * Only the shape-0 list contains code 9; other shapes get just four codes.
     */
    public static List getRunLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(91);
            result.add(92);
            result.add(9);
            result.add(1);
            result.add(0);
            result.add(5);
            result.add(94);
        } else {
            result.add(0);
            result.add(92);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    public static List getTrailLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(91);
            result.add(92);
            result.add(95);
            result.add(1);
            result.add(0);
            result.add(5);
            result.add(94);
        } else {
            result.add(0);
            result.add(92);
            result.add(95);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    /**
     * Finds the first record whose duration is at least stepIndex and interpolates linearly from
     * the previous record's running total: its splitNumber plus calories times the steps past its
     * duration, divided by cadence. For example, take a previous record with duration 60 and
     * splitNumber 200, and a next record with duration 120, calories 100 and cadence 60. Then
     * stepIndex 90 gives 200 + 100 * 30 / 60 = 250. For the first record, both the base and the
     * start are 0.
     */
    public static double interpolateValue(ArrayList<SplitRecord> splitRecords, int stepIndex) {
        double result = 0.0;
        if (splitRecords.size() == 0) return 0.0;
        int index = 0;
        // Precondition: some record must reach stepIndex; if none does, the scan runs past the end
        // of the list and get throws IndexOutOfBoundsException.
        for (; splitRecords.get(index).getDurationSeconds() < stepIndex; index++) {}
        int prevStep = 0;
        if (index > 0) {
            result = splitRecords.get(index - 1).getSplitNumber();
            prevStep = splitRecords.get(index - 1).getDurationSeconds();
        }
        double pace = splitRecords.get(index).getCalories();
        double strideLen = splitRecords.get(index).getCadence();
        // The arithmetic is in double, so a zero cadence gives infinity or NaN rather than an
        // exception.
        return result + pace * (stepIndex - prevStep) / strideLen;
    }

    /**
     * Both presets return an empty list for any shape other than 0.
     */
    public static List getPresetA(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(1);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    public static List getPresetB(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(1);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    /**
     * An unknown type yields the empty string. Codes 90 and 96 choose a yard or metre string by
     * imperial, and the no-argument toLowerCase for 95 uses the default locale.
     */
    public static String getSegmentTitle(Context ctx, int type, boolean imperial) {
        String result = "";
        if (type == 5) {
            result = ctx.getString(R.string.segment_time_total);
        } else if (type == 0) {
            result = ctx.getString(R.string.segment_index);
        } else if (type == 1) {
            result = ctx.getString(R.string.segment_time);
        } else if (type == 2) {
            result = ctx.getString(R.string.settings_miband2_display_distance);
        } else if (type == 9) {
            result = ctx.getString(R.string.main_tab_pace);
        } else if (type == 10) {
            result = ctx.getString(R.string.segment_best_speed);
        } else if (type == 94) {
            result = ctx.getString(R.string.segment_variation);
        } else if (type == 98) {
            result = ctx.getString(R.string.segment_downhill_total_mileage);
        } else if (type == 90) {
            result = imperial ? ctx.getString(R.string.segment_pace_yard) : ctx.getString(R.string.segment_pace_meters);
        } else if (type == 96) {
            result = imperial ? ctx.getString(R.string.segment_distance_yard) : ctx.getString(R.string.segment_distance_meters);
        } else if (type == 97) {
            result = imperial ? ctx.getString(R.string.segment_distance_total) : ctx.getString(R.string.segment_distance_total);
        } else if (type == 93) {
            result = ctx.getString(R.string.segment_distance_total);
        } else if (type == 92) {
            result = ctx.getString(R.string.segment_mileage_total);
        } else if (type == 91) {
            result = ctx.getString(R.string.segment_mileage);
        } else if (type == 95) {
            result = ctx.getString(R.string.workout_current_avg_speed).toLowerCase();
        } else if (type == 12) {
            result = ctx.getString(R.string.running_swim_avg_spm);
        } else if (type == 13) {
            result = ctx.getString(R.string.segment_pull_times);
        } else if (type == 14) {
            result = ctx.getString(R.string.segment_swolf);
        }
        return result;
    }

    /**
     * When isMetric is false, the distance and speed formatters switch to miles; useMeters
     * switches codes 90, 96 and 97 to yard output.
     */
    public static String formatSegmentValue(SplitRecord record, int type, boolean isMetric, boolean useMeters) {
        String result = "";
        if (type == 5) {
            result = TimeFormat.formatHms(record.getDurationSeconds());
        } else if (type == 0) {
            // Elevation was stored as field 0 plus one, so a raw 0 shows as 1 and a raw -1 shows
            // as --.
            result = PaceFormat.formatCountOrDash(record.getElevation());
        } else if (type == 1) {
            result = TimeFormat.formatHms(record.getCadence());
        } else if (type == 2) {
            // The segment distance is formatted; type 98 below formats the same value.
            result = PaceFormat.formatDistanceKm(record.getCalories(), !isMetric, new int[]{});
        } else if (type == 9) {
            result = PaceFormat.formatPaceWithUnit(record.getSpeed(), !isMetric);
        } else if (type == 10) {
            result = PaceFormat.formatSpeed(record.getPace(), !isMetric);
        } else if (type == 94) {
            // Laps holds the signed cadence difference from the previous record of the same type.
            // For example, 300 followed by 290 gives -10, shown as -00:10, and the zero set on the
            // last distance record shows as blank.
            int laps = record.getLaps();
            if (laps == 0) {
                result = "";
            } else if (laps > 0) {
                result = "+" + TimeFormat.formatMinutesSeconds(laps);
            } else {
                result = "-" + TimeFormat.formatMinutesSeconds(-laps);
            }
        } else if (type == 98) {
            result = PaceFormat.formatDistanceKm(record.getCalories(), !isMetric, new int[]{});
        } else if (type == 90) {
            // The rounded value is multiplied by 0.9144 only for yard output;
            // formatPaceFromSeconds then scales it by 1000 and truncates it to a long.
            float speedVal = FloatRounder.roundTo(record.getSpeed(), 10.0f);
            float seconds = useMeters ? speedVal * 0.9144f : speedVal;
            result = PaceFormat.formatPaceFromSeconds(seconds);
        } else if (type == 96) {
            if (useMeters) {
                result = PaceFormat.formatYards(record.getCalories());
            } else {
                result = PaceFormat.formatCountOrDash(record.getCalories());
            }
        } else if (type == 97) {
            if (useMeters) {
                // splitNumber is the running total from parseWorkoutSamples, so 97 shows the
                // cumulative value where 96 shows the record's own.
                result = PaceFormat.formatYards(record.getSplitNumber());
            } else {
                result = PaceFormat.formatCountOrDash(record.getSplitNumber());
            }
        } else if (type == 95) {
            result = PaceFormat.formatSpeed(record.getSpeed(), !isMetric);
        } else if (type == 91) {
            result = PaceFormat.formatDistanceKm(record.getCalories(), !isMetric, new int[]{});
        } else if (type == 92) {
            // Codes 92 and 93 format the same running total.
            result = PaceFormat.formatDistanceKm(record.getSplitNumber(), !isMetric, new int[]{});
        } else if (type == 93) {
            result = PaceFormat.formatDistanceKm(record.getSplitNumber(), !isMetric, new int[]{});
        } else if (type == 12) {
            result = PaceFormat.formatCountOrDash(record.getStrokeRate());
        } else if (type == 13) {
            result = PaceFormat.formatCountOrDash(record.getStartSecond());
        } else if (type == 14) {
            result = PaceFormat.formatCountOrDash(record.getEndSecond());
        }
        return result;
    }

    /**
     * Same codes as getSplitLayout and getTrailLayout.
     */
    public static List getSummaryLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(91);
            result.add(92);
            result.add(95);
            result.add(1);
            result.add(0);
            result.add(5);
            result.add(94);
        } else {
            result.add(0);
            result.add(92);
            result.add(95);
            result.add(5);
            result.add(94);
        }
        return result;
    }

    /**
     * Combines codes 90, 96 and 97 with 12 to 14. The shape-0 list holds 0 twice and has no 94,
     * while other shapes add 94 and drop 96.
     */
    public static List getChartLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(96);
            result.add(97);
            result.add(90);
            result.add(13);
            result.add(0);
            result.add(14);
            result.add(12);
            result.add(1);
            result.add(5);
        } else {
            result.add(0);
            result.add(97);
            result.add(5);
            result.add(1);
            result.add(94);
            result.add(0);
            result.add(13);
            result.add(14);
            result.add(12);
            result.add(90);
        }
        return result;
    }

    /**
     * Splits rawData on ';' into records and each record on ','. A record with fewer than 19
     * fields is skipped, and fields 4, 6 to 8, 11 and 15 to 17 are never read. A non-numeric field
     * makes parseInt or parseFloat throw NumberFormatException, which aborts the whole parse.
     * Empty input yields five empty lists. Records whose type is outside 0 to 4 are parsed and
     * then discarded.
     */
    public static List<ArrayList<SplitRecord>> parseWorkoutSamples(String rawData) {
        List<ArrayList<SplitRecord>> result = new ArrayList<>();
        ArrayList<SplitRecord> distanceRecords = new ArrayList<>();
        ArrayList<SplitRecord> calorieRecords = new ArrayList<>();
        ArrayList<SplitRecord> trackRecords = new ArrayList<>();
        ArrayList<SplitRecord> markerRecords = new ArrayList<>();
        ArrayList<SplitRecord> strideRecords = new ArrayList<>();
        // Types 0, 1 and 2 each keep their own running sum of field 2, stored as splitNumber; for
        // example, field-2 values 1000 then 500 give 1000 and 1500.
        int totalDistance = 0;
        int totalCalories = 0;
        int totalTrackPoints = 0;

        String[] segments = rawData.split(";");
        for (String segment : segments) {
            String[] fields = segment.split(",");
            if (fields.length < 19) continue;
            SplitRecord record = new SplitRecord();
            int type = Integer.parseInt(fields[18]);
            record.setElevation(1 + Integer.parseInt(fields[0]));
            record.setCadence(Integer.parseInt(fields[1]));
            record.setCalories(Integer.parseInt(fields[2]));
            record.parseCoordinates(fields[3]);
            record.setSteps(Integer.parseInt(fields[5]));
            record.setSpeed(Float.parseFloat(fields[9]));
            record.setPace(Float.parseFloat(fields[10]));
            record.setDurationSeconds(Float.parseFloat(fields[12]));
            record.setStartSecond(Integer.parseInt(fields[13]));
            record.setEndSecond(Integer.parseInt(fields[14]));
            record.recordPause(type);
            if (type == 0) {
                totalCalories += record.getCalories();
                record.setSplitNumber(totalCalories);
                int prevCount = calorieRecords.size();
                if (prevCount > 0) {
                    // The first record of a type keeps the laps value a new SplitRecord starts
                    // with; each later one gets its cadence minus the cadence of the previous
                    // record of the same type.
                    record.setLaps(record.getCadence() - calorieRecords.get(prevCount - 1).getCadence());
                }
                calorieRecords.add(record);
            } else if (type == 1) {
                totalDistance += record.getCalories();
                record.setSplitNumber(totalDistance);
                int prevCount = distanceRecords.size();
                if (prevCount > 0) {
                    record.setLaps(record.getCadence() - distanceRecords.get(prevCount - 1).getCadence());
                }
                distanceRecords.add(record);
            } else if (type == 2) {
                totalTrackPoints += record.getCalories();
                record.setSplitNumber(totalTrackPoints);
                // Field 20 is optional and is read only when at least 21 fields are present.
                if (fields.length > 20) {
                    record.recordResume(Integer.parseInt(fields[20]));
                }
                trackRecords.add(record);
            } else if (type == 3) {
                int prevCount = markerRecords.size();
                if (prevCount > 0) {
                    record.setLaps(record.getCadence() - markerRecords.get(prevCount - 1).getCadence());
                }
                markerRecords.add(record);
            } else if (type == 4) {
                // Type 4 reads field 19, which the 19-field minimum does not guarantee, so it
                // is only read when present.
                if (fields.length > 19) {
                    record.setStrideLength(Integer.parseInt(fields[19]));
                }
                strideRecords.add(record);
            }
        }

        int prevCount = distanceRecords.size();
        if (prevCount > 0) {
            // Zeroing the last distance record's laps makes code 94 print an empty string for it.
            distanceRecords.get(prevCount - 1).setLaps(0);
        }
        // Output positions are fixed: index 0 holds type 1, index 1 holds type 0, and types 2, 3
        // and 4 follow in order.
        result.add(distanceRecords);
        result.add(calorieRecords);
        result.add(trackRecords);
        result.add(markerRecords);
        result.add(strideRecords);
        return result;
    }

    /**
     * Returns null only for sport 22, and an empty list for any code without a layout. For
     * example, 1008 becomes 8 and yields getRunLayout, while 1000, 2001 and 2002 are not reduced
     * and fall through to the empty list.
     */
    public static List<Integer> getLayoutForSport(int sportType, int screenShape) {
        List<Integer> result = new ArrayList<>();
        // Codes between 1000 and 2000 are base sport codes offset by 1000
        if (SportType.isVendorCode(sportType)) {
            sportType -= 1000;
        }
        if (sportType == 1) {
            result = getLapLayout(screenShape);
            return result;
        }
        if (sportType == 22) {
            return null;
        }
        if (sportType == 6) {
            result = getSplitLayout(screenShape);
            return result;
        }
        if (sportType == 7) {
            result = getPoolLayout(screenShape);
            return result;
        }
        if (sportType == 8) {
            result = getRunLayout(screenShape);
            return result;
        }
        if (sportType == 9) {
            result = getTrailLayout(screenShape);
            return result;
        }
        if (sportType == 10) {
            result = getPresetA(screenShape);
            return result;
        }
        if (sportType == 11) {
            result = getHeartRateLayout(screenShape);
            return result;
        }
        if (sportType == 12) {
            result = getPresetB(screenShape);
            return result;
        }
        if (sportType == 13) {
            result = getSummaryLayout(screenShape);
            return result;
        }
        if (sportType == 14) {
            result = getChartLayout(screenShape);
            return result;
        }
        if (sportType == 15) {
            result = getCompactLayout(screenShape);
            return result;
        }
        return result;
    }

    /**
     * Shape 0 lists 97 before 96 and has no 94; other shapes drop 96, add 94 and match the second
     * variant of getChartLayout exactly.
     */
    public static List getCompactLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(97);
            result.add(96);
            result.add(5);
            result.add(1);
            result.add(0);
            result.add(13);
            result.add(14);
            result.add(12);
            result.add(90);
        } else {
            result.add(0);
            result.add(97);
            result.add(5);
            result.add(1);
            result.add(94);
            result.add(0);
            result.add(13);
            result.add(14);
            result.add(12);
            result.add(90);
        }
        return result;
    }

    /**
     * Only shape 0 has codes, and 98 and 10 appear in no other layout.
     */
    public static List getHeartRateLayout(int screenShape) {
        List result = new ArrayList();
        if (screenShape == 0) {
            result.add(0);
            result.add(98);
            result.add(10);
            result.add(95);
            result.add(1);
            result.add(0);
            result.add(5);
            result.add(94);
        }
        return result;
    }
}
