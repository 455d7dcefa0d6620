package app.cache;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import jakarta.activation.DataHandler;
import jakarta.mail.FetchProfile;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import org.eclipse.angus.mail.imap.AppendUID;
import org.eclipse.angus.mail.imap.IMAPFolder;

import app.download.model.DownloadTask;
import app.download.model.TaskDescriptor;
import app.transfer.TransferTasks;

/**
 * The connection of one configured user to the mail account that holds its files, over IMAP.
 * The server is set by the system properties imap.host, imap.port and imap.ssl. A folder of the
 * tree is a mail folder (the one keyed by the user's name is INBOX); a stored file is its pieces,
 * one mail each, with the file's TransferTasks form as the text, the piece attached, and the piece
 * index in a header. A piece's key is its folder's key, SEPARATOR and the mail's UID.
 */
public class Processor {
	public static final String SEPARATOR = "#";
	static final String INDEX_HEADER = "X-Piece-Index";
	Catalog catalog;
	Session session;
	Store store;

	public Processor(Catalog catalog) {
		this.catalog = catalog;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public boolean isReady() {
		return store != null && store.isConnected();
	}

	/**
	 * Logs in.
	 */
	public void done() throws Exception {
		store = null;
		String protocol = Boolean.parseBoolean(System.getProperty("imap.ssl", "true")) ? "imaps" : "imap";
		Properties props = new Properties();
		props.put("mail." + protocol + ".connectiontimeout", "30000");
		props.put("mail." + protocol + ".timeout", "60000");
		props.put("mail." + protocol + ".fetchsize", "1048576");
		session = Session.getInstance(props);
		Store s = session.getStore(protocol);
		s.connect(System.getProperty("imap.host", "imap.gmail.com"), Integer.getInteger("imap.port", 993).intValue(),
				catalog.getUsername(), catalog.getPassword());
		store = s;
	}

	/**
	 * Reads the folders and their files into the catalog.
	 */
	public void run() throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		catalog.group(catalog.getName());
		for (Folder folder : store.getDefaultFolder().list("*")) {
			if ((folder.getType() & Folder.HOLDS_MESSAGES) == 0)
				continue;
			String key = folder.getFullName().equalsIgnoreCase("INBOX") ? catalog.getName() : folder.getFullName();
			Catalog.Group group = catalog.group(key);
			Map records = new LinkedHashMap();
			Map pieces = new LinkedHashMap();
			folder.open(Folder.READ_ONLY);
			try {
				Message[] messages = folder.getMessages();
				FetchProfile profile = new FetchProfile();
				profile.add(UIDFolder.FetchProfileItem.UID);
				profile.add(FetchProfile.Item.ENVELOPE);
				profile.add(INDEX_HEADER);
				folder.fetch(messages, profile);
				for (Message message : messages) {
					String[] index = message.getHeader(INDEX_HEADER);
					if (index == null || !(message.getContent() instanceof Multipart))
						continue;
					String form = (String) ((Multipart) message.getContent()).getBodyPart(0).getContent();
					TaskDescriptor task = TransferTasks.parseTask(form);
					if (task == null)
						continue;
					Record record = (Record) records.get(task.getMd5());
					if (record == null) {
						record = new Record();
						record.setSource(task.getMd5());
						record.setName(task.getUrl());
						record.setSize(task.getTotalBytes());
						record.setUnit(task.hasChildren() ? ((DownloadTask) task.getChildren()[0]).getTotalBytes() : task.getTotalBytes());
						record.setDate(message.getSentDate() == null ? "" : formatter.format(message.getSentDate()));
						record.setJoined(form);
						records.put(record.getSource(), record);
						pieces.put(record.getSource(), new TreeMap());
					}
					((TreeMap) pieces.get(record.getSource())).put(Integer.valueOf(index[0].trim()),
							key + SEPARATOR + ((UIDFolder) folder).getUID(message));
				}
			} finally {
				folder.close(false);
			}
			for (Iterator i = records.values().iterator(); i.hasNext();) {
				Record record = (Record) i.next();
				record.setValues((String[]) ((TreeMap) pieces.get(record.getSource())).values().toArray(new String[0]));
				group.add(record);
			}
		}
	}

	/**
	 * Deletes the folder with that key, on the server and from the catalog.
	 */
	public void accepts(String key) throws Exception {
		if (!folder(key).delete(true))
			throw new Exception("删除目录失败：" + key);
		catalog.getEntries().remove(key);
	}

	/**
	 * Deletes one stored piece; a piece that is gone already is left as it is.
	 */
	public void isKnown(String key) throws Exception {
		IMAPFolder folder = open(key, Folder.READ_WRITE);
		try {
			Message message = folder.getMessageByUID(uid(key));
			if (message != null)
				message.setFlag(Flags.Flag.DELETED, true);
		} finally {
			folder.close(true);
		}
	}

	public void createFolder(String name) throws Exception {
		Folder folder = store.getFolder(name);
		if (folder.exists() || !folder.create(Folder.HOLDS_MESSAGES))
			throw new Exception("新建目录失败：" + name);
	}

	/**
	 * The account's own folder cannot be renamed.
	 */
	public void renameFolder(String key, String newName) throws Exception {
		Folder target = store.getFolder(newName);
		if (key.equals(catalog.getName()) || target.exists() || !folder(key).renameTo(target))
			throw new Exception("目录更名失败：" + key);
	}

	/**
	 * Stores one piece as one mail in the folder with that key and returns the piece's key.
	 */
	public String storePiece(String folderKey, String form, int index, String pieceName, byte[] data) throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setSubject(pieceName, "UTF-8");
		message.setHeader(INDEX_HEADER, String.valueOf(index));
		message.setSentDate(new java.util.Date());
		MimeBodyPart text = new MimeBodyPart();
		text.setText(form, "UTF-8");
		MimeBodyPart piece = new MimeBodyPart();
		piece.setDataHandler(new DataHandler(new ByteArrayDataSource(data, "application/octet-stream")));
		piece.setFileName(pieceName);
		message.setContent(new MimeMultipart(text, piece));
		AppendUID[] uids = ((IMAPFolder) folder(folderKey)).appendUIDMessages(new Message[] { message });
		if (uids == null || uids[0] == null)
			throw new Exception("服务器未返回邮件编号");
		return folderKey + SEPARATOR + uids[0].uid;
	}

	/**
	 * The attached bytes of one stored piece.
	 */
	public byte[] fetchPiece(String pieceKey) throws Exception {
		IMAPFolder folder = open(pieceKey, Folder.READ_ONLY);
		try {
			Message message = folder.getMessageByUID(uid(pieceKey));
			if (message == null)
				throw new Exception("分块不存在：" + pieceKey);
			Multipart parts = (Multipart) message.getContent();
			for (int i = 0; i < parts.getCount(); i++) {
				if (Part.ATTACHMENT.equalsIgnoreCase(parts.getBodyPart(i).getDisposition()))
					return parts.getBodyPart(i).getInputStream().readAllBytes();
			}
			throw new Exception("分块没有附件：" + pieceKey);
		} finally {
			folder.close(false);
		}
	}

	Folder folder(String key) throws Exception {
		return store.getFolder(key.equals(catalog.getName()) ? "INBOX" : key);
	}

	IMAPFolder open(String pieceKey, int mode) throws Exception {
		IMAPFolder folder = (IMAPFolder) folder(pieceKey.substring(0, pieceKey.lastIndexOf(SEPARATOR)));
		folder.open(mode);
		return folder;
	}

	long uid(String pieceKey) {
		return Long.parseLong(pieceKey.substring(pieceKey.lastIndexOf(SEPARATOR) + SEPARATOR.length()));
	}
}
