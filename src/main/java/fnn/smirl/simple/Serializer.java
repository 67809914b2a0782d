package fnn.smirl.simple;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * All conversions use the single Gson instance below, so its settings apply everywhere.
 */
public class Serializer
{
    /**
     * Complex map keys are written as arrays of key/value pairs rather than as key strings, and
     * null fields are kept. Files and strings share this one format, so either can be read back by
     * this class.
     */
    private final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().create();

    /**
     * Method to save an object to file
     *
     * @param fileName The filename to save into
     * @param objectTString The object to save, as a string
     * @param classOfT The class of the object
     *
     * @return if the save was successful
     */
    public <T> boolean serialize(String fileName, String objectTString, Class<T> classOfT)
    {
        // Convert the object of type T from a string
        T objectOfT = gson.fromJson(objectTString, classOfT);

        // Save the object to file
        return serialize(fileName, objectOfT, classOfT);
    }

    /**
     * Method to save an object to file
     *
     * @param fileName The filename to save into
     * @param objectOfT The object to save, as a T
     * @param classOfT The class of the object
     *
     * @return if the save was successful
     */
    public <T> boolean serialize(String fileName, T objectOfT, Class<T> classOfT)
    {
        // FileWriter replaces any existing file and writes in the platform default charset.
        try (FileWriter fileWriter = new FileWriter(fileName))
        {
            // Save the file into the given file name
            fileWriter.write(gson.toJson(objectOfT));

            return true;
        }
        catch (IOException ioe)
        {
            // By this point the file may already be created or truncated, so false does not mean
            // the old contents survive.
            return false;
        }
    }

    /**
     * Method to load an object from file
     *
     * @param fileName The filename to load
     * @param classOfT The class of the object
     *
     * @return The object as a string
     */
    public <T> String deserializeToString(String fileName, Class<T> classOfT)
    {
        T objectOfT = deserialize(fileName, classOfT);

        // When loading fails this returns the text "null", not a null reference.
        return gson.toJson(objectOfT);
    }

    /**
     * Method to load an object from file
     *
     * @param fileName The filename to load
     * @param classOfT The class of the object
     *
     * @return The object as a T, or null if it could not be loaded
     */
    public <T> T deserialize(String fileName, Class<T> classOfT)
    {
        // Open the object file into a file reader
        try (BufferedReader fileReader = new BufferedReader(new FileReader(fileName)))
        {
            // Load the saved object
            return gson.fromJson(fileReader, classOfT);
        }
        catch (Exception e)
        {
            // Any failure, whether a missing file, an I/O error or malformed JSON, yields null, so
            // callers cannot tell these apart.
            return null;
        }
    }

    public <T> String toJson(T objectOfT)
    {
        return gson.toJson(objectOfT);
    }

    public <T> T fromJson(String objectTString, Class<T> classOfT)
    {
        return gson.fromJson(objectTString, classOfT);
    }
}
