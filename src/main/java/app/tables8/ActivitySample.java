/*
 * Decodes one binary activity record into an object whose public fields and getters expose
 * timestamp, duration, sleep, calories, steps, distance, speed, heart rate and temperature. The
 * static parse method reads every value little-endian from fixed offsets. It starts with a version
 * byte that decides how many optional blocks follow the 69-byte base record. It then hands the
 * decoded values to the setters. The object keeps no link to the input array, and the getters read
 * back what parse stored.
 */
package app.tables8;

public class ActivitySample {
   /**
    * Milliseconds: parse multiplies the 32-bit value from bytes 1–4 by 1000 before storing it
    * here.
    */
   public long timestamp;
   /**
    * Widened from the signed 32-bit value in bytes 5–8, so a top byte of 0x80 or more gives a
    * negative duration.
    */
   public long duration;
   public int sleep;
   public float calories;
   public int steps;
   public float distance;
   public float speed;
   public int heartRate;
   public float temperature;

   /**
    * Returns null for a null or empty array. Any other array must hold at least 69 bytes, plus 28
    * more when the version byte is 2 or higher, 2 more from version 4 and 3 more from version 5
    * (102 in all). Otherwise an ArrayIndexOutOfBoundsException is thrown partway through and
    * nothing is returned.
    */
   public static ActivitySample parse(byte[] data) {
      if (data == null || data.length == 0)
         return null;
      // A short array throws before this object is returned, so callers never receive a partly
      // filled sample.
      ActivitySample state = new ActivitySample();
      int offset = 0;
      int dataValue = 0;
      dataValue = 0xff & ((int) data[offset++]); // 0 byte
      // Read as unsigned 0–255; it is compared below with 2, 4 and 5 to choose which optional
      // blocks follow byte 68.
      int version = dataValue;
      // Each four-byte group is assembled least significant byte first, and the 0xff mask stops
      // sign extension of each byte: bytes 0x10 0x27 0x00 0x00 give 0x00002710 = 10000.
      dataValue = 0xff & ((int) data[offset++]); // 1 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 2 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 3 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 4 byte

      // Signed int: a fourth byte of 0x80 or more yields a negative value, which stays negative
      // after the multiplication by 1000L below.
      int timestamp = dataValue;

      dataValue  = 0xff & ((int) data[offset++]); // 5 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 6 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 7 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 8 byte

      int duration = dataValue;

      dataValue  = 0xff & ((int) data[offset++]); // 9 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 10 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 11 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 12 byte
      // The assembled bits are reinterpreted as an IEEE 754 float, not converted numerically:
      // bytes 00 00 80 3F give bits 0x3F800000, which is 1.0f.
      float px = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 13 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 14 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 15 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 16 byte
      float py = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 17 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 18 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 19 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 20 byte
      float pz = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 21 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 22 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 23 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 24 byte
      float patm = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 25 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 26 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 27 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 28 byte
      float vx = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 29 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 30 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 31 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 32 byte
      float vy = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 33 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 34 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 35 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 36 byte
      float vz = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 37 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 38 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 39 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 40 byte
      float distance = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 41 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 42 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 43 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 44 byte
      float speed = Float.intBitsToFloat(dataValue);

      dataValue  = 0xff & ((int) data[offset++]); // 45 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 46 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 47 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 48 byte
      float calories = Float.intBitsToFloat(dataValue);

      // Two-byte values are unsigned 0–65535 because both bytes are masked; bytes 0x10 0x27 give
      // 10000.
      int shortValue = 0xff & data[offset++]; // 49 byte
      shortValue |= (0xff & ((int) data[offset++])) << 8; // 50 byte
      int steps = shortValue;

      shortValue = 0xff & data[offset++]; // 51 byte
      shortValue |= (0xff & ((int) data[offset++])) << 8; // 52 byte
      int heartRate = shortValue;

      shortValue = 0xff & data[offset++]; // 53 byte
      shortValue |= (0xff & ((int) data[offset++])) << 8; // 54 byte
      int sleep = shortValue;

      dataValue = 0xff & ((int) data[offset++]); // 55 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 56 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 57 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 58 byte
      float altitude = Float.intBitsToFloat(dataValue);

      dataValue = 0xff & ((int) data[offset++]); // 59 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 60 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 61 byte
      dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 62 byte
      float temperature = Float.intBitsToFloat(dataValue);

      shortValue = 0xff & data[offset++]; // 63 byte
      shortValue |= (0xff & ((int) data[offset++])) << 8; // 64 byte
      int hrv = shortValue;

      shortValue = 0xff & data[offset++]; // 65 byte
      shortValue |= (0xff & ((int) data[offset++])) << 8; // 66 byte
      int status = shortValue;

      // Single bytes are masked to 0–255.
      int stage = 0xff & ((int) data[offset++]); // 67 byte
      int hrAlt = 0xff & ((int) data[offset++]); // 68 byte

      // Holds the seven floats from bytes 9–36 in the order they were read. The values are copied
      // into the array, so reusing the same locals for the version 2 block below leaves this array
      // unchanged.
      float[] accel = new float[7];
      accel[0] = px;
      accel[1] = py;
      accel[2] = pz;
      accel[3] = patm;
      accel[4] = vx;
      accel[5] = vy;
      accel[6] = vz;

      // The 1000L literal makes this long arithmetic, so a timestamp of 2,000,000,000 becomes
      // 2,000,000,000,000 instead of overflowing int.
      state.setTimestamp(timestamp * 1000L);
      state.setDuration(duration);
      state.setAccelerationSamples(accel);
      state.setDistance(distance);
      state.setSpeed(speed);
      state.setCalories(calories);
      state.setSteps(steps);
      state.setHeartRate(heartRate);
      state.setSleep(sleep);
      state.setPressure(altitude);
      state.setTemperature(temperature);
      state.setHeartRateVariability(hrv);
      state.setStatus(status);
      state.setStage(stage);
      state.setHeartRateAlt(hrAlt);
      state.setVersion(version);

      // Bytes 69–96 hold a second set of seven floats laid out like bytes 9–36; they are read only
      // for version 2 and up.
      if(version >= 2) {
         dataValue = 0xff & ((int) data[offset++]); // 69 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 70 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 71 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 72 byte
         px = Float.intBitsToFloat(dataValue);

         dataValue = 0xff & ((int) data[offset++]); // 73 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 74 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 75 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 76 byte
         py = Float.intBitsToFloat(dataValue);

         dataValue = 0xff & ((int) data[offset++]); // 77 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 78 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 79 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 80 byte
         pz = Float.intBitsToFloat(dataValue);

         dataValue = 0xff & ((int) data[offset++]); // 81 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 82 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 83 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 84 byte
         patm = Float.intBitsToFloat(dataValue);

         dataValue  = 0xff & ((int) data[offset++]); // 85 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 86 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 87 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 88 byte
         vx = Float.intBitsToFloat(dataValue);

         dataValue  = 0xff & ((int) data[offset++]); // 89 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 90 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 91 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 92 byte
         vy = Float.intBitsToFloat(dataValue);

         dataValue  = 0xff & ((int) data[offset++]); // 93 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 8); // 94 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 16); // 95 byte
         dataValue = dataValue | ((0xff & ((int) data[offset++])) << 24); // 96 byte
         vz = Float.intBitsToFloat(dataValue);
         float[] accelAlt = new float[7];
         accelAlt[0] = px;
         accelAlt[1] = py;
         accelAlt[2] = pz;
         accelAlt[3] = patm;
         accelAlt[4] = vx;
         accelAlt[5] = vy;
         accelAlt[6] = vz;
         state.setAccelerationSamplesExtra(accelAlt);
      }
      // Starting at byte 97 relies on the version 2 block having been consumed, which always holds
      // because any version of 4 or more also passed the check above.
      if(version >= 4) {
         dataValue  = 0xff & ((int) data[offset++]); // 97 byte
         int type = dataValue;
         dataValue  = 0xff & ((int) data[offset++]); // 98 byte
         int mode = dataValue;
         state.setType(type);
         state.setMode(mode);

      }
      // Likewise starts at byte 99 only because versions 5 and up also ran the version 2 and
      // version 4 blocks.
      if(version >= 5) {
         dataValue  = 0xff & ((int) data[offset++]); // 99 byte
         int sleepStage = dataValue;
         dataValue  = 0xff & ((int) data[offset++]); // 100 byte
         int sleepEvents = dataValue;
         dataValue  = 0xff & ((int) data[offset++]); // 101 byte
         int runSteps = dataValue;
         state.setSleepStage(sleepStage);
         state.setSleepCount(sleepEvents);
         state.setRunSteps(runSteps);

      }
      return state;
   }

   public void setVersion(int version) {
   }

   public void setRunSteps(int runSteps) {
   }

   public void setSleepCount(int sleepEvents) {
   }

   public void setSleepStage(int sleepStage) {
   }

   public void setType(int type) {
   }

   public void setMode(int mode) {
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public void setAccelerationSamples(float[] accel) {
   }

   public void setAccelerationSamplesExtra(float[] accelAlt) {
   }

   public void setSleep(int sleep) {
      this.sleep = sleep;
   }

   public void setCalories(float calories) {
      this.calories = calories;
   }

   public void setSteps(int steps) {
      this.steps = steps;
   }

   public void setDistance(float distance) {
      this.distance = distance;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }

   public void setHeartRate(int heartRate) {
      this.heartRate = heartRate;
   }

   public void setPressure(float altitude) {
   }

   public void setTemperature(float temperature) {
      this.temperature = temperature;
   }

   public void setHeartRateVariability(int hrv) {
   }

   public void setStatus(int status) {
   }

   public void setStage(int stage) {
   }

   public void setHeartRateAlt(int hrAlt) {
   }

   public int getSleep() {
      return sleep;
   }

   public float getCalories() {
      return calories;
   }

   public int getSteps() {
      return steps;
   }

   public float getDistance() {
      return distance;
   }

   public int getHeartRate() {
      return heartRate;
   }

   public float getSpeed() {
      return speed;
   }

   public long getTimestamp() {
      return timestamp;
   }

   /**
    * Returns Object's default class-name-and-hash form; none of the decoded values appear in it.
    */
   @Override
   public String toString() {
      return super.toString();
   }

   public long getDuration() {
      return duration;
   }

   public float getTemperature() {
      return temperature;
   }

}
