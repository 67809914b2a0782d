import fnn.smirl.simple.Serializer;
import java.util.Map;

/** Saves a small object to the file named by the first argument, loads it back and prints its JSON. */
public class Example
{
    static class Note
    {
        String title = "groceries";
        String author;
        Map<String, Integer> items = Map.of("eggs", 12);
    }

    public static void main(String[] args)
    {
        Serializer serializer = new Serializer();
        // Prints false instead of throwing if the file cannot be written, and args[0] must be
        // given.
        System.out.println("saved: " + serializer.serialize(args[0], new Note(), Note.class));
        System.out.println(serializer.deserializeToString(args[0], Note.class));
    }
}
