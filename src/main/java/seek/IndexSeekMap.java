package seek;

import collection.LongArrayList;
import util.Assertions;
import util.LongArraySearch;

/**
 * An {@link SeekMap} implementation using an index.
 */
public final class IndexSeekMap implements SeekMap {

  /**
   * Entry i of positions pairs with entry i of timesUs; times are searched with a floor lookup, so
   * they need to be ascending.
   */
  public final LongArrayList positions;
  public final LongArrayList timesUs;
  public long durationUs;

  /**
   * @param positions          Positions in the container file from which sampled data can be read.
   *                           Must have the same length as {@code timesUs}.
   * @param timesUs            The corresponding times in microseconds.
   * @param durationUs         The duration in microseconds.
   */
  public IndexSeekMap(long durationUs, long[] positions, long[] timesUs) {
    Assertions.checkArgument(positions.length == timesUs.length);
    int indexSize = timesUs.length;
    // If the first offset is not 0, we need to add an entry to keep binary searches performed by
    // getSeekPoints working for times smaller than timesUs[0]
    if (indexSize > 0 && timesUs[0] > 0) {
      // Example: times {500, 900} become {0, 500, 900}, with position 0 prepended, so a seek to
      // 200 µs resolves to the start of the file.
      this.positions = new LongArrayList(indexSize + 1);
      this.timesUs = new LongArrayList(indexSize + 1);
      this.positions.add(0);
      this.timesUs.add(0);
    } else {
      this.positions = new LongArrayList(indexSize);
      this.timesUs = new LongArrayList(indexSize);
    }

    this.positions.addAll(positions);
    this.timesUs.addAll(timesUs);
    this.durationUs = durationUs;
  }

  @Override
  public final boolean isSeekable() {
    return timesUs.size > 0;
  }

  @Override
  public final SeekPoints getSeekPoints(long timeUs) {
    // An empty index is not seekable, so both seek points are the start.
    if (timesUs.size == 0) {
      return new SeekPoints(SeekPoint.START, SeekPoint.START);
    }
    // Index of the last entry at or before timeUs.
    int targetSampleIndex = LongArraySearch.floorIndex(timesUs, timeUs);

    long seekTimeUs = timesUs.get(targetSampleIndex);
    SeekPoint seekPoint =
        new SeekPoint(seekTimeUs, positions.get(targetSampleIndex));
    // On an exact hit, or at the last entry where nothing follows, both points are the same.
    if (seekTimeUs == timeUs || targetSampleIndex == (timesUs.size - 1)) {
      return new SeekPoints(seekPoint, seekPoint);
    } else {
      return new SeekPoints(seekPoint,
          new SeekPoint(timesUs.get(targetSampleIndex + 1), positions
              .get(targetSampleIndex + 1)));
    }
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }
}
