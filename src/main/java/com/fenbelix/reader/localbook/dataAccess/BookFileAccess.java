package com.fenbelix.reader.localbook.dataAccess;

import android.os.StatFs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class BookFileAccess 
{
	public static final int READ = 0, WRITE = 1, READ_WRITE = 2;
	
	public FileInputStream readIS; //sequential read stream
	
	//the next read BinChar index
	public long readpos = 0;	
	
	private File bookFile;
	
	private long filesize;
	
	public BookFileAccess(String filepath ) throws Exception
	{
		try
		{
			bookFile = new File(filepath);			
			if(!bookFile.exists())
			{
				bookFile.createNewFile();
			}
			//comm. get the file size
			filesize = bookFile.length();			
		}
		catch( Exception e )
		{
			throw e;
		}
	}
	/**
	 * use BRMInputStream to access the text file
	 * @return BRMInputStream, or null on failure
	 */
	public BRMInputStream getDateBRMIS()
	{
		BRMInputStream dis = null;
		try
		{
			dis = new BRMInputStream(new FileInputStream(bookFile));
		}
		catch(Exception e )
		{
			//is null
		}
		return dis;
	}
		
	/**
	 * use DataInputStream to access the text file
	 * @return DataInputStream, or null on failure
	 */
	public DataInputStream getDataIS()
	{
		DataInputStream dis = null;
		try
		{
			dis = new DataInputStream(new FileInputStream(bookFile));
		}
		catch(Exception e )
		{
			//is null
		}
		return dis;
	}
		
	/**
	 * get the file size
	 *
	 */
	public long getfileSize( )
	{
		return  filesize;
	}
	
	/**
	 * get the path available size
	 * @return available bytes, 0 if no file
	 */
	public long getAvailableSize( )
	{
		long size = 0;
		if( bookFile != null )
		{
			StatFs sf = new StatFs(bookFile.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			size = blockSize * availCount;
		}
		return size;
	}
	/**
	 * read data from index in whole content
	 * @param startindex from which start to read
	 * @param len number of bytes to read
	 * @return the bytes read, or null
	 */
	public byte[] readBytes( long startindex, int len )
	{
		byte[] bin = null;
		if( bookFile != null )
		{	
			if( readIS == null )
			{
				try
				{
					readIS = new FileInputStream( bookFile );
					readpos = 0;
				}
				catch( Exception e )
				{
					//skip
				}
			}
			if( startindex < readpos )
			{
				//backward seek: reopen the stream
				try
				{
					readIS.close();
					readIS = null;
				}
				catch( Exception e )
				{
					
				}
				try
				{
					readIS = new FileInputStream( bookFile );
					readpos = 0;
				}
				catch( Exception e )
				{
					//skip
				}
				
			}
			if( startindex < filesize )	//within file size
			{
				//adjust the len
				if( len + startindex > filesize )
				{
					len = (int)(filesize - startindex);
				}
				try
				{
					if( readpos < startindex )	//forward seek
					{
						readIS.skip( startindex - readpos );
					}
					readpos = startindex;  //start read index
					
					int byteread = 0, curread = 0, putlen = 0;
					bin = new byte[ len ];	//for binary reading
					while( byteread < len )
					{
						if( len - byteread <= 1024 )
							putlen = len - byteread;
						else
							putlen = 1024;
						curread = readIS.read(bin, byteread, putlen );
						if( curread == -1 )
							break;
						byteread += curread;
					}
					readpos += byteread;
					return bin;	//end read this line
				}
				catch( Exception e )
				{
					//read file error
				}
			}
		}
		return bin;
	}
		
	/**
	 * write the data into the file, replacing its content
	 * @param data
	 * @return success or not
	 */
	public boolean writeBytes( byte[] data  )
	{
		return writeBytes( data , filesize );
	}
	
	/**
	 * write the data into the file, replacing its content
	 * @param data    write data 
	 * @param startindex   not used
	 * @return success or not
	 */
	public boolean writeBytes( byte[] data ,long startindex )
	{
		File bookfile = bookFile;
		boolean successTag = false;
		try
		{
			if( bookfile != null )
			{
				
				FileOutputStream os = new FileOutputStream( bookFile );
				try
				{
				int pos = 0,writelen = 1024;
				int size = data.length;
				while( pos < size )
				{
					if( pos+writelen >= size )
					{
						writelen = size - pos;
						os.write( data, pos, writelen );
					}
					else
					{
						os.write( data, pos, writelen );
					}
					pos += writelen;
				}
				}
				finally
				{
					os.close();
				}
				filesize = bookFile.length();
				return true;
			}
		}
		catch( Exception e )
		{
		}
		return successTag;
	}
	
	/**
	 * delete the current file
	 */
	public void deleteFile( )
	{
		try
		{
			bookFile.delete();
		}
		catch( Exception e )
		{
			
		}
	}
		
	/**
	 * rename the current file
	 * @param fnames
	 */
	public void renameFile( String fnames )
	{
		try
		{
			bookFile.renameTo( new File( fnames ) );
		}
		catch( Exception e )
		{
			
		}
	}
	
	/**
	 * close the file accessor
	 *
	 */
	public void close( )
	{		
		try
		{
			readIS.close();	
			bookFile = null;
			
			readIS = null;		
		}
		catch( Exception e )
		{
			//error
		}
	}

	public byte[] freshAllpage(long startindex, int len, InputStream is) {
		byte[] bin = null;
		if( is != null  )
		{
			try{
			if( startindex < filesize )	//within file size
			{
				//adjust the len
				if( len + startindex > filesize )
				{
					len = (int)(filesize - startindex);
				}
					int byteread = 0, curread = 0, putlen = 0;
					bin = new byte[ len ];	//for binary reading
					while( byteread < len )
					{
						if( len - byteread <= 1024 ) {
							putlen = len - byteread;
						} else {
							putlen = 1024;
						}
						
						curread = is.read(bin, byteread, putlen );
						//end of stream
						if( curread == -1 )
							break;
						
						byteread += curread;
					}
				}
			}
			catch(Exception e)
			{
				
			}
		}
		return bin;
	}
}
