package sn.sensoft.cipher.tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

public class FileHelper {
	
	/**
	 * Retourne le contenu du fichier <code>file</code> sous forme d'une chaine de caractére
	 */
	public static String getContains(File file){
        StringBuffer buf = new StringBuffer();
        // Reads with the platform default charset. Errors are printed and the text read so far
        // is returned, so the result is never null. The reader is closed in every case.
        try (FileReader freader = new FileReader(file)) {
            char[] array = new char[2000];
            int read = 0;
            // The loop ends only at end of stream; a read into a non-empty buffer never returns 0.
            while((read = freader.read(array)) > -1){
                buf.append(array, 0, read);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buf.toString();
    }
	
	/**
	 * Écrit la chaine <code>contains</code> dans le fichier <code>out</code>, comme writeContentToFile ;
	 * un échec est levé en UncheckedIOException.
	 */
	public static void writeContains(File out , String contains){
        try {
            writeContentToFile(contains, out);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
    
     /**
      * Closing the reader, on error too, also closes inputStream. Any error is printed, and the
      * partial text is returned.
      */
     public static String getStreamContent(InputStream inputStream){        
        StringBuffer buf = new StringBuffer();
        try (InputStreamReader freader = new InputStreamReader(inputStream)) {
            char[] array = new char[2000];
            int read = 0;
            while((read = freader.read(array)) > -1){
                buf.append(array, 0, read);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buf.toString();
    }
	
	 /**
	  * inputStream is always closed here. Read errors are printed and the bytes read so far are
	  * returned; only a close failure is thrown.
	  */
	 public static byte[] getContent(InputStream inputStream) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] array = new byte[2000];
            int read = 0;
            while((read = inputStream.read(array)) > -1){
                baos.write(array, 0, read);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally{
            inputStream.close();
        }
        return baos.toByteArray();
    }
   
    /**
     * Failures while opening or writing are printed, not thrown.
     */
    public static void writeBytesToFile(byte[] data, File file) throws IOException{
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally{
            if(fos != null)
                fos.close();
        }
    }
    
    /**
     * The caller keeps ownership of is, which is never closed here. A read error is printed and
     * leaves a partial file.
     */
    public static void writeBytesToFile(InputStream is, File file) throws IOException{
        FileOutputStream fos = null;
        try {
            byte[] data = new byte[2048];
            int nbread = 0;
            fos = new FileOutputStream(file);
            while((nbread = is.read(data)) > -1){
                fos.write(data, 0, nbread);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally{
            if(fos != null)
                fos.close();
        }
    }
    
    public static void writeContentToFile(String content, File file) throws IOException{
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);  
            // getBytes uses the platform default charset, the same one the readers above decode
            // with.
            fos.write(content.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }finally{
            if(fos != null)
                fos.close();
        }
    }
    
    public static boolean deleteDir(File dir){
        // The delete below runs whatever cleanDir returns; it fails for a directory that is still
        // non-empty.
        cleanDir(dir);
        return dir.delete();
    }
    
    public static boolean isFileExist(String file){
        return (new File(file)).exists();
    }
    
    /**
     * Supprime le contenu du répertoire ; refuse de le faire si le chemin
     * canonique diffère du chemin absolu (lien symbolique).
     */
    public static boolean cleanDir(File dir){
        File candir;
        try {
            candir = dir.getCanonicalFile();
        } catch (IOException e) {
            return false;
        }

        // getAbsoluteFile does not normalise, so besides links this also refuses paths containing
        // "." or ".." segments.
        if (!candir.equals(dir.getAbsoluteFile())){
            return false;
        }

        File[] files = candir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // File.delete removes files and empty directories. A non-empty directory fails
                // here, is emptied recursively and then removed.
                boolean deleted = file.delete();
                if (!deleted) {
                    if(file.isDirectory()){
                        deleteDir(file);
                    }
                }
            }
        }

        // Returns true even when some entries could not be deleted.
        return true;
    }
    
}
