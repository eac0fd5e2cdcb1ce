// Stand-in for Minecraft 1.21.1's PersistentStateManager (class_26): only the members this mod calls.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A world's saved data: each state lives in {@code <directory>/<id>.dat}, written as the game writes it (gzipped
 * binary NBT, root compound {data:{...}, DataVersion:3955}). States are read on first use and written by save()
 * when dirty.
 */
public class class_26 {
    private static final int DATA_VERSION = 3955;

    private final Map<String, class_18> loadedStates = new LinkedHashMap<>();
    private final Path directory;
    private final java.util.function.Supplier<class_7225.class_7874> registries;

    public class_26(Path directory, java.util.function.Supplier<class_7225.class_7874> registries) {
        this.directory = directory;
        this.registries = registries;
    }

    /** getOrCreate: the loaded state, else the saved one read from its file, else a new one from the type. */
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        T state = get(type, id);
        if (state != null) {
            return state;
        }
        T created = type.constructor().get();
        set(id, created);
        return created;
    }

    /** The loaded or saved state under the id, or null (PersistentStateManager.get). */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T get(class_18.class_8645<T> type, String id) {
        class_18 loaded = loadedStates.get(id);
        if (loaded == null && !loadedStates.containsKey(id)) {
            Path file = file(id);
            if (Files.exists(file)) {
                // A file that fails to read throws UncheckedIOException here, whereas the game
                // logs the error and leaves the state null. The game also updates the data with
                // its DataFixer from the stored DataVersion, which this stub skips.
                class_2487 root = readCompressed(file);
                loaded = type.deserializer().apply(root.method_10562("data"), registries.get());
            }
            loadedStates.put(id, loaded);
        }
        return (T) loaded;
    }

    /** Keeps the state under the id (PersistentStateManager.set). */
    public void set(String id, class_18 state) {
        loadedStates.put(id, state);
    }

    /** Writes every dirty state to its file and marks it clean (PersistentStateManager.save). */
    public void save() {
        for (Map.Entry<String, class_18> entry : loadedStates.entrySet()) {
            class_18 state = entry.getValue();
            if (state == null || !state.method_79()) {
                continue;
            }
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487(), registries.get()));
            root.method_10569("DataVersion", DATA_VERSION);
            writeCompressed(root, file(entry.getKey()));
            state.method_78(false);
        }
    }

    private Path file(String id) {
        return directory.resolve(id + ".dat");
    }

    /** NbtIo.writeCompressed: gzipped binary NBT, written to a temporary file and moved into place. */
    public static void writeCompressed(class_2487 root, Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            try (OutputStream raw = Files.newOutputStream(temp);
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(raw)))) {
                writeNbt(root, out);
            }
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + file, e);
        }
    }

    /** NbtIo.readCompressed: the root compound of a gzipped binary NBT file. */
    public static class_2487 readCompressed(Path file) {
        try (InputStream raw = Files.newInputStream(file);
                DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(raw)))) {
            return readNbt(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    /** NbtIo.write: the compound as an unnamed root tag in binary NBT, uncompressed. */
    public static void writeNbt(class_2487 root, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        write(root, out);
    }

    /** NbtIo.read: the root compound of uncompressed binary NBT. */
    public static class_2487 readNbt(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) {
            throw new IOException("Root tag must be a compound, found type " + type);
        }
        in.readUTF();
        return (class_2487) read(type, in, 0);
    }

    private static void write(class_2520 element, DataOutput out) throws IOException {
        if (element instanceof class_2514 number) {
            switch (number.method_10711()) {
                case 1 -> out.writeByte(number.value().byteValue());
                case 2 -> out.writeShort(number.value().shortValue());
                case 3 -> out.writeInt(number.value().intValue());
                case 4 -> out.writeLong(number.value().longValue());
                case 5 -> out.writeFloat(number.value().floatValue());
                default -> out.writeDouble(number.value().doubleValue());
            }
        } else if (element instanceof class_2519 string) {
            out.writeUTF(string.method_10714());
        } else if (element instanceof class_2495 array) {
            int[] ints = array.method_10588();
            out.writeInt(ints.length);
            for (int value : ints) {
                out.writeInt(value);
            }
        } else if (element instanceof class_2499 list) {
            out.writeByte(list.method_10601());
            out.writeInt(list.size());
            for (class_2520 child : list) {
                write(child, out);
            }
        } else if (element instanceof class_2487 compound) {
            for (String key : compound.method_10541()) {
                class_2520 child = compound.method_10580(key);
                out.writeByte(child.method_10711());
                out.writeUTF(key);
                write(child, out);
            }
            out.writeByte(0);
        } else {
            // Only number, string, int-array, list and compound tags are written, and any other
            // tag ends here, whereas the game writes every tag type.
            throw new IOException("Cannot write tag " + element.getClass().getName());
        }
    }

    private static class_2520 read(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("NBT tree too deep");
        }
        switch (type) {
            case 1: return new class_2514(type, in.readByte());
            case 2: return new class_2514(type, in.readShort());
            case 3: return new class_2514(type, in.readInt());
            case 4: return new class_2514(type, in.readLong());
            case 5: return new class_2514(type, in.readFloat());
            case 6: return new class_2514(type, in.readDouble());
            case 8: return class_2519.method_23256(in.readUTF());
            case 11: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return new class_2495(ints);
            }
            case 9: {
                byte held = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(read(held, in, depth + 1));
                }
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                for (byte child = in.readByte(); child != 0; child = in.readByte()) {
                    String key = in.readUTF();
                    compound.method_10566(key, read(child, in, depth + 1));
                }
                return compound;
            }
            // Byte-array and long-array tags, which the game reads, end in this IOException, as
            // does any other unlisted type.
            default:
                throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
