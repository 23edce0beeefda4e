/*
 * Stores each entity as a JSON file named after its id plus ".json", inside an app-private
 * directory whose name is a fixed prefix plus the subclass's folder name. Every lookup lists that
 * directory and matches file names. Writes overwrite the file through a Jackson mapper that uses
 * fields only, and reads parse a whole file into the subclass's object class. Work goes straight
 * to the file system with no cache, so clearCache has nothing to clear, and field queries are
 * unsupported.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.Context;

import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;

public abstract class JsonRepository<T extends Identifiable> extends Repository<T> {

    private static final String FILE_SUFIX = ".json";
    private static final String ROOT_PATH_BASE = "json_repository_";
    private static final Logger LOGGER = LoggerUtils.getLogger(JsonRepository.class);

    private final ObjectMapper mapper;
    private Context applicationContext;

    public JsonRepository(Context context) {
        super();
        this.mapper = new ObjectMapper();
        // All auto-detection is turned off and then turned back on for fields of any visibility.
        // Getters and setters are therefore ignored, and private fields are serialized.
        this.mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        this.mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // The application context is kept rather than the context passed in, so the repository
        // does not hold the caller's context.
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public T get(String id) {
        File file = getFile(id);
        // Returns null for an unknown id; a file that exists but fails to parse throws
        // UnexpectedException.
        return file == null ? null : readObject(file);
    }

    @Override
    public List<T> findByField(String fieldName, Object... values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<T> getAll(List<String> ids) {
        ArrayList<T> result = new ArrayList<>();
        for (String id : ids) {
            File file = getFile(id);
            T object = file == null ? null : readObject(file);
            if (object != null)
                result.add(object);
        }
        return result;
    }

    @Override
    public void add(T item) {
        // Reuses the existing file for this id or creates an empty one, then overwrites its
        // content, so insert and update are the same operation.
        File file = getFile(item.getId());
        if (file == null) {
            file = createFile(item.getId());
        }
        try {
            this.mapper.writeValue(file, item);
        } catch (JsonGenerationException e) {
            throw new UnexpectedException("Error writing file", e);
        } catch (JsonMappingException e) {
            throw new UnexpectedException("Error writing file", e);
        } catch (IOException e) {
            throw new UnexpectedException("Error writing file", e);
        }
        // Reads the written file back and only logs a warning if it is blank or cannot be read;
        // the write itself is kept.
        try {
            String content = FileUtils.toString(file).trim();
            if (content.isEmpty()) {
                LoggerUtils.logWarningException(LOGGER, "JsonRepository has written an empty file.");
            }
        } catch (Exception e) {
            LoggerUtils.logWarningException(LOGGER, "JsonRepository, Error verifying a written file.", e);
        }
    }

    @Override
    public void addAll(Collection<T> items) {
        for (T item : items) {
            add(item);
        }
    }

    @Override
    public void update(T item) {
        add(item);
    }

    @Override
    public void remove(T item) {
        remove(item.getId());
    }

    @Override
    public void remove(String id) {
        File file = getFile(id);
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public void removeAll() {
        // Deletes every file in the folder, not only those ending in .json.
        File[] listFiles = getRootFolder().listFiles();
        for (File file : listFiles) {
            file.delete();
        }
    }

    /**
     * Items that have no file are ignored.
     */
    @Override
    public void removeAll(Collection<T> items) {
        for (T item : items) {
            File file = getFile(item.getId());
            if (file != null) {
                file.delete();
            }
        }
    }

    @Override
    public List<T> getAll() {
        // Only .json files are read. A single file that fails to parse aborts the whole call with
        // UnexpectedException.
        File[] listFiles = getRootFolder().listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(FILE_SUFIX);
            }
        });
        ArrayList<T> result = new ArrayList<T>();
        for (File file : listFiles) {
            T object = readObject(file);
            if (object != null) {
                result.add(object);
            }
        }

        return result;
    }

    @Override
    public Boolean isEmpty() {
        // Counts only .json files, so other files in the folder do not make the repository
        // non-empty.
        return getRootFolder().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(FILE_SUFIX);
            }
        }).length == 0;
    }

    @Override
    public void replaceAll(Collection<T> items) {
        removeAll();
        addAll(items);
    }

    @Override
    public T getUniqueInstance() {
        File[] listFiles = getRootFolder().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(FILE_SUFIX);
            }
        });
        // Takes the first .json file in the listing. File.listFiles guarantees no order, so with
        // several files, which one is returned is not fixed.
        return listFiles.length > 0 ? readObject(listFiles[0]) : null;
    }

    @Override
    public void clearCache() {
        // nothing to do
    }

    private File getRootFolder() {
        // Context.getDir creates the directory when it is absent. The prefix plus folder name
        // keeps the folders of subclasses apart as long as their folder names differ.
        return this.applicationContext.getDir(ROOT_PATH_BASE + getRootFolderName(), Context.MODE_PRIVATE);
    }

    /**
     * Scans the whole directory on every call, comparing each name minus the suffix with the id.
     * For example, id "a1" matches "a1.json" but not "xa1.json" or "a1.json.bak". Returns null
     * when nothing matches.
     */
    private File getFile(final String id) {
        File rootFolder = getRootFolder();
        File[] files = rootFolder.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(FILE_SUFIX)) {
                    String fileId = filename.substring(0, filename.length() - FILE_SUFIX.length());
                    return fileId.equals(id);
                } else {
                    return false;
                }
            }
        });
        return files.length > 0 ? files[0] : null;
    }

    private File createFile(final String id) {
        File rootFolder = getRootFolder();
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
        // The id is used verbatim in the file name.
        File newFile = new File(rootFolder.getAbsolutePath() + File.separator + id + FILE_SUFIX);
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                throw new UnexpectedException("Error creating file", e);
            }
        }
        return newFile;
    }

    private T readObject(File file) {
        T result = null;
        // A missing file yields null; only a failure to open the stream after the existence check
        // throws.
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                result = readObject(fis);
            } catch (FileNotFoundException e) {
                throw new UnexpectedException("Error opening file", e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    private T readObject(InputStream is) {
        T result;
        try {
            result = this.mapper.readValue(is, getObjectClass());
        } catch (JsonParseException e) {
            throw new UnexpectedException("Error parsing object", e);
        } catch (JsonMappingException e) {
            throw new UnexpectedException("Error parsing object", e);
        } catch (IOException e) {
            throw new UnexpectedException("Error parsing object", e);
        }
        // A document that parses to null, such as the literal null, is treated as an error rather
        // than returned.
        if (result == null) {
            throw new UnexpectedException("Parsed response is null");
        }
        return result;
    }

    protected abstract Class<T> getObjectClass();

    protected abstract String getRootFolderName();

    @Override
    protected boolean isRepositoryFillingEnabled() {
        return true;
    }
}
