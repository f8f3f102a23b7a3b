package sensor.records;

// Marker parameter type for the parsers' secondary constructors
public class ConstructorMarker {
}
