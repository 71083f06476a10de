package com.dravivik.util.beans;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An efficient Transferable class that moves objects serialized into byte arrays.
 */
public class SerializedTransferable implements Transferable {
    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(SerializedTransferable.class.getName());

    /**
     * The DataFlavor.
     */
    private DataFlavor flavor;

    /**
     * The serialized object.
     */
    private byte[] data;

    /**
     * Constructs a SerializedTransferable object for already serialized data.
     * @param data The serialized data.
     * @param flavor The DataFlavor of the data.
     */
    public SerializedTransferable(byte[] data, DataFlavor flavor) {
        this.data = data;
        this.flavor = flavor;
    }
    
    /**
     * Constructs a SerializedTransferable object for Object o.
     * @param o The Object to transfer.
     * @throws IOException If the object cannot be serialized.
     */
    public SerializedTransferable(Object o) throws IOException {
        // A null object throws NullPointerException here.
        Class c = o.getClass();
        String name = c.getName();
        // This constructor produces a serialized-object flavor named after the runtime class.
        flavor = new DataFlavor(c, name);
        data = serialize(o);
    }

    /**
     * Returns the supported DataFlavors.
     * @return DataFlavor[] The supported DataFlavors.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { flavor };
    }

    /**
     * Checks if the flavor is supported.
     * @param flavor The flavor to check.
     * @return boolean <code>true</code> if the flavor is supported.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the stored flavor is accepted: another serialized-object flavor names another class.
        return this.flavor.equals(flavor);
    }
    
    /**
     * Serializes the given Object into an array of bytes.
     * @param o The Object to serialize.
     * @return byte[] The array of bytes representing the Object.
     * @throws IOException If the object cannot be serialized.
     */
    protected byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        try {
            oos.writeObject(o);
            // Flushing pushes buffered ObjectOutputStream bytes into the array before it is read.
            oos.flush();
            baos.flush();
            return baos.toByteArray();
        } finally {
            // The stream is closed even if writing fails.
            oos.close();
        }
    }
    
    /**
     * Deserializes the given array of bytes into an Object.
     * @param data The array of bytes representing the Object.
     * @return Object The deserialized Object.
     * @throws Exception If the object cannot be deserialized.
     */
    protected Object deserialize(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        try {
            return ois.readObject();
        } catch (ClassNotFoundException e) {
            // A missing class is logged and rethrown as IOException. Other exceptions propagate
            // unchanged.
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new IOException("" + e);
        } finally {
            ois.close();
        }
    }
    
    /**
     * Returns the transfer data for the DataFlavor. 
     * @param flavor The requested DataFlavor.
     * @return Object The Object representing the transfer data.
     * @throws UnsupportedFlavorException If the DataFlavor is not supported.
     * @throws IOException If the data cannot be deserialized.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Every call deserializes a fresh copy of the object from the stored bytes.
        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        try {
            return deserialize(data);
        } catch (IOException e) {
            // An IOException passes through as is; only other exception types are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IOException("" + e);
        }
    }
    
    /**
     * Returns the length of the serialized data.
     * @return int The length of the serialized data.
     */
    public int getSerializedDataLength() {
        return data.length;
    }
    
    /**
     * Copies the serialized data to the given array of bytes.
     * @param dst The destination byte array.
     * @param off The offset into the array to begin copying.
     * @param len The number of bytes to copy.
     */
    public void copySerializedData(byte[] dst, int off, int len) {
        // Copying always starts at index 0 of the data. If len exceeds either array,
        // IndexOutOfBoundsException is thrown.
        System.arraycopy(data, 0, dst, off, len);
    }
}
