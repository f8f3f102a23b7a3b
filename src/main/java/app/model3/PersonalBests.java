/*
 * Derives best times over fixed lap counts from one run's or ride's laps and stores them as paired
 * flag and time fields that can be written out as JSON. computeBests checks its input and then
 * takes one of two paths. When lap indexes run 0, 1, 2, ... it sums lap durations. Otherwise it
 * calls effectiveTime on each block's boundary lap, which uses that lap's elapsed value minus
 * qualifying interval lengths. Each block size fills one list, each list is reduced to one value,
 * and that value goes through a setter to a km or mi field chosen by the first lap's category.
 * putJson and toJson then emit only the fields whose flag is set.
 */
package app.model3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalBests {
	/**
	 * Each has flag is set only together with its time, by the matching setter; while the flag is
	 * false the time stays -1 and putJson leaves it out.
	 */
	public boolean hasRun3Km = false;
	public int run3KmTime = -1;
	public boolean hasRun5Km = false;
	public int run5KmTime = -1;
	public boolean hasRun10Km = false;
	public int run10KmTime = -1;
	public boolean hasRun3Mi = false;
	public int run3MiTime = -1;
	public boolean hasRun5Mi = false;
	public int run5MiTime = -1;
	public boolean hasRun10Mi = false;
	public int run10MiTime = -1;
	public boolean hasRide5Km = false;
	public int ride5KmTime = -1;
	public boolean hasRide10Km = false;
	public int ride10KmTime = -1;
	public boolean hasRide20Km = false;
	public int ride20KmTime = -1;
	public boolean hasRide40Km = false;
	public int ride40KmTime = -1;
	public boolean hasRide5Mi = false;
	public int ride5MiTime = -1;
	public boolean hasRide10Mi = false;
	public int ride10MiTime = -1;
	public boolean hasRide20Mi = false;
	public int ride20MiTime = -1;
	public boolean hasRide40Mi = false;
	public int ride40MiTime = -1;
	
	public PersonalBests() {
	}
	
	/**
	 * Returns null for null or empty laps or for an activity type other than 1 or 9. Otherwise it
	 * returns an instance, which has no flags set when too few laps complete any block. Blocks of
	 * 3 apply to runs only, 20 and 40 to rides only, and 5 and 10 to both. intervals is read only
	 * on the non-sequential path.
	 */
	public static PersonalBests computeBests(int activityType, List<Lap> laps, List<Interval> intervals) {
		if (laps == null || laps.isEmpty()) {
			return null;
		}
		
		// either RUN (1) or RIDE (9)
		if (activityType != 1 && activityType != 9) {
			return null;
		}
		
		PersonalBests best = new PersonalBests();
		
		boolean hasRun = activityType == 1;
		boolean hasRide = activityType == 9;
		boolean isMetric;
		
		{
			Lap firstLap = laps.get(0);
			// Units for every result come from the first lap alone: category 0 picks the km
			// setters and any other value the mi setters.
			isMetric = firstLap.getCategory() == 0;
		}
		
		ArrayList<Integer> run3 = new ArrayList<>();
		List<Integer> run5 = new ArrayList<>();
		List<Integer> run10 = new ArrayList<>();
		List<Integer> ride20 = new ArrayList<>();
		ArrayList<Integer> ride40 = new ArrayList<>();
		
		// Summing durations needs indexes 0, 1, 2, ... in list order; a gap, a repeat or a start
		// other than 0 switches to the effective-time path.
		boolean success = isSequential(laps);
		
		if (success) {
			int elapsed = 0;
			
			for (Lap lap : laps) {
				// do tally and check if complete
				elapsed += lap.getDuration();
				
				int lapNumber = lap.getIndex();
				
				// run
				if (hasRun) {
					// 3 (mi or k)
					if ((lapNumber + 1) % 3 == 0) {
						// Subtracting every earlier entry leaves only the time since the previous
						// boundary. With durations 100, 110, 120, 130, 140, 150, index 2 has
						// elapsed 330 and an empty list, so 330 is added; index 5 has elapsed 750,
						// so 750 - 330 = 420 is added.
						int tally = elapsed;
						Iterator<Integer> iter = run3.iterator();
						
						while (iter.hasNext()) {
							Integer val = iter.next();
							tally -= val;
						}
						
						run3.add(tally);
					}
				}
				
				// run or ride
				// 5 
				int lapCounter = lapNumber + 1;
				
				// Same subtraction as the 3-lap block, for runs and rides alike, so each entry
				// covers one 5-lap block.
				if (lapCounter % 5 == 0) {
					int tally = elapsed;
					Iterator<Integer> iter = run5.iterator();
					
					while (iter.hasNext()) {
						Integer val = iter.next();
						tally -= val;
					}
					
					run5.add(tally);
				}
				
				// run or ride
				// 10
				if (lapCounter % 10 == 0) {
					int tally = elapsed;
					Iterator<Integer> iter = run10.iterator();
					
					while (iter.hasNext()) {
						Integer val = iter.next();
						tally -= val;
					}
					
					run10.add(tally);
				}
				
				// ride
				if (hasRide) {
					// 20
					if (lapCounter % 20 == 0) {
						int tally = elapsed;
						
						Iterator<Integer> iter = ride20.iterator();
						
						while (iter.hasNext()) {
							Integer val = iter.next();
							tally -= val;
						}
						
						ride20.add(tally);
					}
				}
				
				// ride
				// 40
				if (hasRide && lapCounter % 40 == 0) {
					int tally = elapsed;
					Iterator<Integer> iter = ride40.iterator();
					
					while (iter.hasNext()) {
						Integer val = iter.next();
						tally -= val;
					}
					
					ride40.add(tally);
				}
			}
		}
		// not sequential
		else {
			
			// Each holds the last boundary lap seen for its block size, updated whether or not a
			// segment was recorded, so the next boundary is compared against it.
			Lap run5Lap = null;
			Lap run10Lap = null;
			Lap ride20Lap = null;
			Lap ride40Lap = null;
			
			for (Lap lap : laps) {
				int lapNum = lap.getIndex();
				
				// run 3
				if (hasRun && (lapNum + 1) % 3 == 0) {
					int effectiveTime = effectiveTime(lap, intervals);
					
					// On this path only the first 3-lap block, ending at index 2, is recorded.
					if (lapNum == 3 - 1) {
						run3.add(effectiveTime);
					}
				}
				
				// run or ride 5
				if ((lapNum + 1) % 5 == 0) {
					int effectiveTime = effectiveTime(lap, intervals);
					
					if (run5Lap != null) {
						// A segment is recorded only when exactly 5 indexes separate this boundary
						// from the previous one: boundaries 4 and 9 give effectiveTime(9) -
						// effectiveTime(4), while a jump from 4 to 14 records nothing but still
						// moves run5Lap to 14.
						int group = lapNum - run5Lap.getIndex();
						
						if (group == 5) {
							int segment = effectiveTime - effectiveTime(run5Lap, intervals);
							run5.add(segment);
						}
					}
					// no grouping before this one
					else {
						
						// With no earlier boundary, a time is taken only for the first block, at
						// index 4, and its whole effective time is the segment.
						if (lapNum == 5 - 1) {
							
							run5.add(effectiveTime);
						}
					}
					
					run5Lap = lap;
				}
				
				// run or ride 10
				if ((lapNum + 1) % 10 == 0) {
					int effectiveTime = effectiveTime(lap, intervals);
					
					// grouping before
					if (run10Lap != null) {
						
						int group = lapNum - run10Lap.getIndex();
						
						if (group == 10) {
							run10.add(effectiveTime - effectiveTime(run10Lap, intervals));
						}
					}
					// no grouping before this one
					else {
						
						if (lapNum == 10 - 1) {
							run10.add(effectiveTime);
						}
					}
					
					run10Lap = lap;
				}
				
				// ride 20
				if (hasRide && (lapNum + 1) % 20 == 0) {
					
					int effectiveTime = effectiveTime(lap, intervals);
					
					// grouping before
					if (ride20Lap != null) {
						
						int group = lapNum - ride20Lap.getIndex();
						
						if (group == 20) {
							
							int segment = effectiveTime - effectiveTime(ride20Lap, intervals);
							ride20.add(segment);
						}
					}
					// no grouping before this one
					else {
						
						if (lapNum == 20 - 1) {
							
							ride20.add(effectiveTime);
						}
					}
					
					ride20Lap = lap;
				}
				
				// ride 40
				if (hasRide && (lapNum + 1) % 40 == 0) {
					
					int effectiveTime = effectiveTime(lap, intervals);
					
					// grouping before
					if (ride40Lap != null) {
						
						int group = lapNum - ride40Lap.getIndex();
						
						if (group == 40) {
							
							int segment = effectiveTime - effectiveTime(ride40Lap, intervals);
							ride40.add(segment);
						}
					}
					// no grouping before this one
					else {
						
						if (lapNum == 40 - 1) {
							
							ride40.add(effectiveTime);
						}
					}
					
					ride40Lap = lap;
				}
			}
		}
		
		//
		// Calculate all of the results:
		// 3, 5, 10 and 20 keep the last segment's time, 40 keeps the fastest
		//
		int run3Time = Integer.MAX_VALUE;
		
		if (!run3.isEmpty()) {
			Iterator<Integer> iter = run3.iterator();
			
			while (iter.hasNext()) {
				run3Time = iter.next();
			}
			
			if (isMetric) {
				best.setRun3Km(run3Time);
			}
			else {
				best.setRun3Mi(run3Time);
			}
		}
		
		int run5Time = Integer.MAX_VALUE;
		
		if (!run5.isEmpty()) {
			
			for (Integer time : run5) {
				run5Time = time;
			}
			
			if (isMetric) {
				// After the early return the type is 1 or 9, so any non-run here is a ride.
				if (activityType == 1) {
					best.setRun5Km(run5Time);
				}
				else {
					best.setRide5Km(run5Time);
				}
			}
			else {
				if (activityType == 1) {
					best.setRun5Mi(run5Time);
				}
				else {
					best.setRide5Mi(run5Time);
				}
			}
		}
		
		int run10Time = Integer.MAX_VALUE;
		
		if (!run10.isEmpty()) {
			
			for (Integer time : run10) {
				run10Time = time;
			}
			
			if (isMetric) {
				if (activityType == 1) {
					best.setRun10Km(run10Time);
				}
				else {
					best.setRide10Km(run10Time);
				}
			}
			else {
				if (activityType == 1) {
					best.setRun10Mi(run10Time);
				}
				else {
					best.setRide10Mi(run10Time);
				}
			}
		}
		
		int ride20Time = Integer.MAX_VALUE;
		
		if (!ride20.isEmpty()) {
			
			for (Integer time : ride20) {
				ride20Time = time;
			}
			
			if (isMetric) {
				best.setRide20Km(ride20Time);
			}
			else {
				best.setRide20Mi(ride20Time);
			}
		}
		
		if (!ride40.isEmpty()) {
			
			// The list is non-empty here, so an entry always replaces MAX_VALUE; entries 3600,
			// 3500 and 3700 give 3500.
			int min = Integer.MAX_VALUE;
			
			for (Integer time : ride40) {
				
				if (time < min) {
					min = time;
				}
			}
			
			int ride40Time = min;
			
			if (isMetric) {
				best.setRide40Km(ride40Time);
			}
			else {
				best.setRide40Mi(ride40Time);
			}
		}
		
		return best;
	}
	
	/**
	 * Starts from the lap's elapsed value and subtracts end - start for each interval whose end,
	 * measured from the lap's start time, is below that elapsed value. For example, start 1000
	 * with elapsed 600 and an interval from 1200 to 1300 gives 1300 - 1000 = 300 < 600, so 100 is
	 * subtracted and 500 is returned. Only the end is tested. Elements of the raw list are cast to
	 * Interval, and the long result is narrowed to int.
	 */
	public static int effectiveTime(Lap lap, List intervals) {
		long elapsed = lap.getElapsed();
		
		Iterator iter = intervals.iterator();
		
		while (iter.hasNext()) {
			Interval interval = (Interval)iter.next();
			long intStart = interval.getStart();
			long intEnd = interval.getEnd();
			
			if (intEnd - lap.getStartTime() < lap.getElapsed()) {
				elapsed -= intEnd - intStart;
			}
		}
		
		return (int)elapsed;
	}
	
	/**
	 * True only when indexes run 0, 1, 2, ... in list order; an empty list yields true.
	 */
	public static boolean isSequential(List<Lap> laps) {
		
		int previous = -1;
		
		for (Lap lap : laps) {
			
			if (lap.getIndex() != previous + 1) {
				return false;
			}
			previous = lap.getIndex();
		}
		
		return true;
	}
	
	/**
	 * A span whose length effectiveTime subtracts; start and end stay -1 until set.
	 */
	public static class Interval
	{
		public long start = -1L;
		public long end = -1L;
		
		public long getEnd() {
			return end;
		}
		
		public long getStart() {
			return start;
		}
		
		public void setEnd(long end) {
			this.end = end;
		}
		
		public void setMarker(byte marker) {
		}
		
		public void setStart(long start) {
			this.start = start;
		}
		
	}
	
	/**
	 * index counts from 0 and fixes the block boundaries. duration feeds the summing path, elapsed
	 * and startTime feed effectiveTime, and category picks km or mi.
	 */
	public static class Lap
	{
		public long startTime = -1L;
		public int index = 0;
		public int duration = 0;
		public int elapsed = 0;
		public int category = 0;
		
		public long getDuration() {
			return duration;
		}
		
		public int getIndex() {
			return index;
		}
		
		public long getElapsed() {
			return elapsed;
		}
		
		public long getStartTime() {
			return startTime;
		}
		
		public int getCategory() {
			return category;
		}
		
		public void setDuration(int duration) {
			this.duration = duration;
		}
		
		public void setIndex(int lap) {
			this.index = lap;
		}
		
		public void setElapsed(int elapsed) {
			this.elapsed = elapsed;
		}
		
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		
		public void setCategory(int category) {
			this.category = category;
		}
		
		public void setScale(double factor) {
		}
		
	}
	
	/**
	 * Adds one integer per set flag under keys such as run_5_km, replacing any existing value for
	 * that key in obj.
	 */
	public void putJson(JSONObject obj) throws JSONException {
		
		if (hasRun3Km) {
			obj.put("run_3_km", run3KmTime);
		}
		
		if (hasRun5Km) {
			obj.put("run_5_km", run5KmTime);
		}
		
		if (hasRun10Km) {
			obj.put("run_10_km", run10KmTime);
		}
		
		if (hasRun3Mi) {
			obj.put("run_3_mi", run3MiTime);
		}
		
		if (hasRun5Mi) {
			obj.put("run_5_mi", run5MiTime);
		}
		
		if (hasRun10Mi) {
			obj.put("run_10_mi", run10MiTime);
		}
		
		if (hasRide5Km) {
			obj.put("ride_5_km", ride5KmTime);
		}
		
		if (hasRide10Km) {
			obj.put("ride_10_km", ride10KmTime);
		}
		
		if (hasRide20Km) {
			obj.put("ride_20_km", ride20KmTime);
		}
		
		if (hasRide40Km) {
			obj.put("ride_40_km", ride40KmTime);
		}
		
		if (hasRide5Mi) {
			obj.put("ride_5_mi", ride5MiTime);
		}
		
		if (hasRide10Mi) {
			obj.put("ride_10_mi", ride10MiTime);
		}
		
		if (hasRide20Mi) {
			obj.put("ride_20_mi", ride20MiTime);
		}
		
		if (hasRide40Mi) {
			obj.put("ride_40_mi", ride40MiTime);
		}
		
		return;
	}
	
	/**
	 * Setting the flag together with the time is what makes putJson include the time; every setter
	 * below follows this pattern.
	 */
	public void setRide10Km(int secs) {
		
		hasRide10Km = true;
		ride10KmTime = secs;
		return;
	}
	
	public void setRide10Mi(int secs) {
		
		hasRide10Mi = true;
		ride10MiTime = secs;
		return;
	}
	
	public void setRide20Km(int secs) {
		
		hasRide20Km = true;
		ride20KmTime = secs;
		return;
	}
	
	public void setRide20Mi(int secs) {
		
		hasRide20Mi = true;
		ride20MiTime = secs;
		return;
	}
	
	public void setRide40Km(int secs) {
		
		hasRide40Km = true;
		ride40KmTime = secs;
		return;
	}
	
	public void setRide40Mi(int secs) {
		
		hasRide40Mi = true;
		ride40MiTime = secs;
		return;
	}
	
	public void setRide5Km(int secs) {
		
		hasRide5Km = true;
		ride5KmTime = secs;
		return;
	}
	
	public void setRide5Mi(int secs) {
		
		hasRide5Mi = true;
		ride5MiTime = secs;
		return;
	}
	
	public void setRun10Km(int secs) {
		
		hasRun10Km = true;
		run10KmTime = secs;
		return;
	}
	
	public void setRun10Mi(int secs) {
		
		hasRun10Mi = true;
		run10MiTime = secs;
		return;
	}
	
	public void setRun3Km(int secs) {
		
		hasRun3Km = true;
		run3KmTime = secs;
		return;
	}
	
	public void setRun3Mi(int secs) {
		
		hasRun3Mi = true;
		run3MiTime = secs;
		return;
	}
	
	public void setRun5Km(int secs) {
		
		hasRun5Km = true;
		run5KmTime = secs;
		return;
	}
	
	public void setRun5Mi(int secs) {
		
		hasRun5Mi = true;
		run5MiTime = secs;
		return;
	}
	
	/**
	 * Returns null, after printing the stack trace, if putJson throws JSONException; otherwise
	 * returns the JSON text of a new object.
	 */
	public String toJson() {
		
		JSONObject obj = new JSONObject();
		
		try {
			putJson(obj);
		}
		catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
		
		return obj.toString();
	}
	
	@Override
	public String toString() {
		
		return super.toString();
	}
	
}
