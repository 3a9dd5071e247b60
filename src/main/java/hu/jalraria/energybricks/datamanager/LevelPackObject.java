/*
 * Holds a level pack and its binary file form. save writes a fixed field sequence, and the
 * InputStream constructor reads the same sequence back. Names and the level count take one byte.
 * The format version, pack version, description lengths, the four times and the final-message
 * length take two bytes, high byte first. savetofn writes the pack to the path in fn.
 */
package hu.jalraria.energybricks.datamanager;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LevelPackObject {
	
	
	/**
	 * myversion is the highest format version the reading constructor accepts, and maxlevels is
	 * the size of every levels array.
	 */
	public static final int myversion = 1;public static final int maxlevels = 23;
	
	public boolean builtIn = false;
	public int lpType = 0;
	public String fn;
	public String authorname, levelname, finalmessage = "";
	public int packversion;
	public int levelscount;
	public LevelObject[] levels;
	
	
	
	public LevelPackObject(String name, String authorname)
	{
		packversion = myversion;
		levelscount = 0;
		levels = new LevelObject[maxlevels];
		
		levelname = name;
		this.authorname = authorname;
	}
	public void savetofn()
	{
		// FileOutputStream with append false truncates any existing file at fn.
		try (DataOutputStream myOutput = new DataOutputStream(new FileOutputStream(fn, false))) {
			save(myOutput);
			myOutput.flush();
		    myOutput.close();
		    
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * write(int) keeps only the low 8 bits, so writing x/256 and then x stores x as two big-endian
	 * bytes: 300 becomes 1, then 44.
	 */
	public void save(OutputStream out) throws IOException
	{
		//Version (1)
		out.write(myversion/256); out.write(myversion);
		
		//LevelPackName (varchar)
		byte[] blevelname = levelname.getBytes("UTF-8");
		// The prefix is the UTF-8 byte length, not the character count, because the reader counts
		// bytes.
		out.write(blevelname.length);
		out.write(blevelname);
		
		//packversion (2)
		out.write(packversion/256); out.write(packversion);
		
		//PackAuthorName (varchar)
		byte[] bauthorname = authorname.getBytes("UTF-8");
		out.write(bauthorname.length);
		out.write(bauthorname);
		
		// Level Count (1)
		out.write(levelscount);
		
		// Only the first levelscount entries are written, and each one needs a data grid of h rows
		// by w cells.
		for (int i=0; i<levelscount; i++)
		{	
			//Level [i] Description (varchar)
			byte[] bdesc = levels[i].description.getBytes("UTF-8");
			out.write(bdesc.length/256); out.write(bdesc.length);
			out.write(bdesc);
			
			//Level [i] times (2)
			for (int j=0; j<=3; j++)
			{ 
				out.write(levels[i].time[j]/256); out.write(levels[i].time[j]);
			}
			//Level w (1)
			out.write(levels[i].w);
			//Level h (1)
			out.write(levels[i].h);
			
			// Level data (h*w)
			for (int y=0; y<levels[i].h; y++)
			{
				for (int x=0; x<levels[i].w; x++)
				{
					// Masking turns a negative byte back into 0–255, so for example -56 is written
					// as 200.
					out.write(levels[i].data[y][x]&0xFF);
				}
			}
		}
		
		//FinalMessage
		
		byte[] bfinal = finalmessage.getBytes("UTF-8");
		out.write(bfinal.length/256); out.write(bfinal.length);
		out.write(bfinal);
		
		
	}
	/**
	 * Fields are read in exactly save's order. The constructor throws for a format version above
	 * myversion, a level count outside 0–maxlevels, or a negative width or height. At end of
	 * stream read() returns -1, which fails the count and size checks and makes length loops run
	 * zero times.
	 */
	public LevelPackObject(InputStream in) throws Exception
	{
	   int versioncode, levelnamelength, authornamelength;
	   //Header (version)
	   versioncode = in.read()*256;
	   versioncode += in.read();
	   // Only versions up to myversion are accepted.
	   if (versioncode>myversion) throw new Exception("version error");
	   //PackName
	   levelnamelength = in.read();
	   levelname = "";
	   
	   for (int i=0; i<levelnamelength; i++)
	   {
		   // Each byte becomes one char from 0–255, so the string holds the raw bytes until they
		   // are re-decoded below.
		   levelname += (char)in.read();
	   }
	   // The bytes read one per char are decoded as the UTF-8 that save() writes.
	   levelname = new String(levelname.getBytes("ISO-8859-1"), "UTF-8");
	   
	   //packversion (2)
	   packversion = in.read()*256;
	   packversion += in.read();
	   
	   //PackAuthorName (varchar)
	   authornamelength = in.read();
	   authorname = "";
	   
	   for (int i=0; i<authornamelength; i++)
	   {
		   authorname += (char)in.read();
	   }
	   authorname = new String(authorname.getBytes("ISO-8859-1"), "UTF-8");
	   
	   // Level Count (1)
	   levelscount = in.read();
	   // The count is checked before the levels loop, so indexing into the maxlevels-long array
	   // stays in range.
	   if (levelscount<0 || levelscount>maxlevels) throw new Exception("level count error");
	   
	   //Level Datas
		
	   levels = new LevelObject[maxlevels];
		for (int i=0; i<levelscount; i++)
		{
			levels[i] = new LevelObject();
			//Level i Description (varchar)
			int descriptionlength = in.read()*256;
			descriptionlength += in.read();
			for (int j=0; j<descriptionlength; j++)
			{
				levels[i].description += (char)in.read();
			}
			levels[i].description = new String(levels[i].description.getBytes("ISO-8859-1"), "UTF-8");
			
			//Level i times (2)
			for (int j=0; j<=3; j++)
			{
				// The high byte is multiplied by 256 and the low byte is added, which undoes
				// save's split.
				levels[i].time[j] = in.read()*256;
				levels[i].time[j] += in.read();
			}
			
			
			//Level i w (1)
			levels[i].w = in.read();
			//Level i h (1)
			levels[i].h = in.read();
			// Width and height come from single bytes, so each is 0–255, or -1 at end of stream.
			if (levels[i].w<0 || levels[i].h<0) throw new Exception("level size error");
			//Level i data
			levels[i].data = new byte[levels[i].h][levels[i].w];
			for (int y=0; y<levels[i].h; y++)
			{
				for (int x=0; x<levels[i].w; x++)
				{
					// The cast keeps the low 8 bits, so a stored 200 comes back as -56 and matches
					// the masked write.
					levels[i].data[y][x] = (byte) in.read();
				}
			}
			// levelnr is set only here; packs built from a name keep the default of 0.
			levels[i].levelnr = i;
		}
		
		//FinalMessage
		int finalmsglength = in.read()*256+in.read();
		finalmessage = "";
		for (int i=0; i<finalmsglength; i++)
		{
			finalmessage += (char)in.read();
		}
		finalmessage = new String(finalmessage.getBytes("ISO-8859-1"), "UTF-8");
	}
}
