/*
 * Holds one event_calendar row as read by CalendarTable.getAll, with values set only through the
 * constructor. clone is a shallow Object copy that shares the String and Integer values, and the
 * no-argument constructor leaves every field null, including id.
 */
package app.calendar.sync;

public class CalendarRecord implements Cloneable{

    private Integer id = null;
	private String name = null;
	private String folderId = null;
	private String imageUrl = null;
    private String owner = null;
	
	public CalendarRecord() {
	}

    public CalendarRecord(int id, String name, String folderId, String imageUrl, String owner) {
        this.id = id;
        this.name = name;
        this.folderId = folderId;
        this.imageUrl = imageUrl;
        this.owner = owner;
    }

    @Override
    public CalendarRecord clone() throws CloneNotSupportedException {
        return (CalendarRecord) super.clone();
    }

    public String getFolderId() {
		return folderId;
	}

	public Integer getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

    public String getOwner() {
        return owner;
    }
}
