/*
 * Holds an in-memory store of houses for sale and for lease, plus supply and demand contacts, read
 * from and written to XML through the updatable-container base class. Top-level "items" elements
 * become Group objects keyed by their groupname attribute. Each Group creates HouseInfo or
 * ContactInfo children, and while these are resolved it fills the outer id-to-object maps houses
 * and contacts. The four group fields and the two maps are derived state, and rebuildData
 * recomputes them after trim and combileData. Edit methods change items in place, set an operation
 * type (ADD, MODIFY, DELETE) instead of removing them, keep contact-to-house id links in step, and
 * report each change to the single registered OnDataChangedListener.
 */
package Data.House;

import com.lib.Data.Updateable.UpdatableContainers;
import com.lib.Data.Updateable.UpdateableObject;
import com.lib.Data.Updateable.UpdateableObject.EOperationType;
import com.lib.Data.Updateable.UpdateableObjectGroup;
import com.belvetra.general.Data.DataType.ESaleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * 房源基础信息总数据集合类
 * 
 *
 */
public class CollectionsData extends UpdatableContainers {
	/**
	 * Shortcuts to the four groups held in itemArray, matched by groupname; each stays null until
	 * such a group is read, added or rebuilt.
	 */
	public Group saleHouses = null;		//出售房源
	public Group leaseHouses = null;	//出租房源
	public Group supplyContacts = null;	//供方客户
	public Group demandContacts = null;	//需方客户
	//缓存oid,houseinfo
	private HashMap<String, HouseInfo> houses = new HashMap<String, HouseInfo>();	//返回的用HouseInfo结构
	//缓存oid,contactinfo
	private HashMap<String, ContactInfo> contacts = new HashMap<String, ContactInfo>();	 //返回的用ContactInfo结构
	/**
	 * Only one listener is held; setOnDataChangedListener replaces it, and every notify call
	 * checks it for null first.
	 */
	private OnDataChangedListener dataListener = null;
	
	/**
	 * Lets the base class trim itemArray first, then recomputes the group fields and indexes so
	 * they do not point at removed items.
	 */
	public synchronized void trim(){
		super.trim();
		rebuildData();
	}
	
	/**
	 * Derives all cached state from itemArray: it nulls the group fields, empties both maps, then
	 * reselects each group by name and reindexes its children. A group with a null or unknown name
	 * is skipped, and if two groups share a name the later one wins. It must run after anything
	 * that replaces itemArray contents, or lookups by id return stale objects.
	 */
	private void rebuildData(){
		saleHouses = null;
		leaseHouses = null;
		supplyContacts = null;
		demandContacts = null;
		
		if(houses != null)	houses.clear();
		if(contacts != null)	contacts.clear();
		System.gc();
		
		// With nothing loaded, the fields stay null and the maps empty, which the getters treat as
		// no data.
		if(itemArray == null || itemArray.isEmpty())	return;
		
		for(UpdateableObject item : itemArray){
			Group group = (Group)item;
			if(group.groupName == null)	continue;
			if(group.groupName.equals("forsalehouse")){
				saleHouses = group;
			}else if(group.groupName.equals("leasehouse")){
				leaseHouses = group;
			}else if(group.groupName.equals("supplycontact")){
				supplyContacts = group;
			}else if(group.groupName.equals("demandcontact")){
				demandContacts = group;
			}
		}

		// The sale group is indexed first, so for an id present in both house groups the sale
		// entry is kept (see buildHousIndexTable).
		if(saleHouses != null)	buildHousIndexTable(saleHouses.itemArray);
		if(leaseHouses != null)	buildHousIndexTable(leaseHouses.itemArray);
		if(supplyContacts != null)	buildContactIndexTable(supplyContacts.itemArray);
		if(demandContacts != null)	buildContactIndexTable(demandContacts.itemArray);
	}
	
	public void setOnDataChangedListener(OnDataChangedListener listener){
		dataListener = listener;
	}

	@Override
	public void onWriteRootXmlNode(XmlSerializer xml) {}

	@Override
	public void onReadRootXmlNode(Node root) {}

	@Override
	protected void onReadyLoad() {}

	@Override
	protected void onLoaded() {}

	/**
	 * Only an element tagged items with a non-null groupname attribute yields a Group, whose name
	 * and mID are that value; any other node yields null.
	 */
	@Override
	public UpdateableObject createNewUpdateableObject(Node node) {
		String tag = node.getNodeName();
		NamedNodeMap attrs = node.getAttributes();
		if(tag.equals("items") && attrs != null){
			Node groupName = attrs.getNamedItem("groupname");
			if(groupName != null && groupName.getNodeValue() != null){
				return new Group(groupName.getNodeValue());
			}
		}
		return null;
	}
	
	@Override
	public void onResolveNoneUpdateNode(Node node) {}

	/**
	 * Called for each resolved child during loading; it assigns the group fields as rebuildData
	 * does, but leaves the maps to Group.onResolveItem.
	 */
	@Override
	protected void onResolveItem(UpdateableObject item) {
		if(item instanceof Group){
			String group = ((Group)item).groupName;
			if(group != null){
				if(group.equals("forsalehouse")){
					saleHouses = (Group)item;
				}
				if(group.equals("forsalehouse")){
					saleHouses = (Group)item;
				}else if(group.equals("leasehouse")){
					leaseHouses = (Group)item;
				}else if(group.equals("supplycontact")){
					supplyContacts = (Group)item;
				}else if(group.equals("demandcontact")){
					demandContacts = (Group)item;
				}	
			}
		}		
	}

	public void markItemOperationType(UpdateableObject item, EOperationType type){}

	@Override
	protected void onWritePrivateData(XmlSerializer xml) throws Exception {}

	/**
	 * After the base merge, the cached fields and maps are rebuilt before onCombined fires, so the
	 * listener sees indexes that match the merged data.
	 */
	@Override
	public void combileData(UpdateableObject data) {
		super.combileData(data);
		rebuildData();
		if(dataListener != null)	dataListener.onCombined();
	}
	
	/**
	 * The first entry wins: if ids repeat, for example A and then A', the map keeps A because put
	 * is skipped once the key exists. Every element must be a HouseInfo, or the cast throws
	 * ClassCastException.
	 */
	private void buildHousIndexTable (Vector<UpdateableObject> items){
		if(items == null || items.isEmpty())	return;
		Iterator<UpdateableObject> itor = items.iterator();
		while(itor.hasNext()){
			HouseInfo info = (HouseInfo)itor.next();
			if(houses.containsKey(info.mID) == false)
				houses.put(info.mID, info);
		}
	}
	
	/**
	 * Unlike the house index, the last entry wins here, since put overwrites an existing id.
	 */
	private void buildContactIndexTable(Vector<UpdateableObject> items){
		if(items == null || items.isEmpty())	return;
		Iterator<UpdateableObject> itor = items.iterator();
		while(itor.hasNext()){
			ContactInfo info = (ContactInfo)itor.next();
			contacts.put(info.mID, info);
		}
	}
	
	/**
	 * 获得房源列表
	 * @param saletype
	 * @param withoutDeleted
	 * @return
	 */
	public Vector<HouseInfo> getHouses(ESaleType saletype, boolean withoutDeleted){
		// Deleted houses stay in their group marked DELETE, and withoutDeleted true drops them. A
		// null or both sale type returns sale houses and then lease houses, SALE returns sale
		// only, and any other value returns lease only. Missing or empty groups add nothing, so
		// the result is empty but never null.
		Vector<HouseInfo> result = new Vector<HouseInfo>();
		if(saletype == null || saletype == ESaleType.both){
			if(saleHouses != null && !saleHouses.isEmpty()){
				for(UpdateableObject item : saleHouses.itemArray){
					if(withoutDeleted){
						if(item.optType != EOperationType.DELETE)	result.add((HouseInfo)item);
					}else{
						result.add((HouseInfo)item);
					}
				}
			}
			if(leaseHouses != null && !leaseHouses.isEmpty()){
				for(UpdateableObject item : leaseHouses.itemArray){
					if(withoutDeleted){
						if(item.optType != EOperationType.DELETE)	result.add((HouseInfo)item);
					}else{
						result.add((HouseInfo)item);
					}				
				}
			}
		}else if(saletype == ESaleType.SALE){
			if(saleHouses != null && !saleHouses.isEmpty()){
				for(UpdateableObject item : saleHouses.itemArray){
					if(withoutDeleted){
						if(item.optType != EOperationType.DELETE)	result.add((HouseInfo)item);
					}else{
						result.add((HouseInfo)item);
					}				}
			}
		}else {
			if(leaseHouses != null && !leaseHouses.isEmpty()){
				for(UpdateableObject item : leaseHouses.itemArray){
					if(withoutDeleted){
						if(item.optType != EOperationType.DELETE)	result.add((HouseInfo)item);
					}else{
						result.add((HouseInfo)item);
					}				}
			}
		}
		return result;
	}
	
	/**
	 * 获得联系人列表
	 * @param isSupply
	 * @param saleType
	 * @param includeDeleted
	 * @return
	 */
	public Vector<ContactInfo> getContacts(boolean isSupply, ESaleType saleType, boolean includeDeleted){
		// includeDeleted has the opposite sense of the withoutDeleted flag in getHouses. Unlike
		// getHouses, a missing group gives null rather than an empty vector. A sale type other
		// than both keeps only contacts whose saleType equals it.
		Vector<ContactInfo> result = new Vector<ContactInfo>();
		Group group;
		if(isSupply)	group = supplyContacts;
		else	group = demandContacts;
		if(group == null){
			result = null;
		}else if(saleType != null && saleType != ESaleType.both){
			for(UpdateableObject item : group.itemArray){
				if(((ContactInfo)item).saleType == saleType){
					if(item.optType == EOperationType.DELETE){
						if(includeDeleted)	result.add((ContactInfo)item);
					}else{
						result.add((ContactInfo)item);
					}
				}
			}
		}else{
			for(UpdateableObject item : group.itemArray){
				if(item.optType == EOperationType.DELETE){
					if(includeDeleted)	result.add((ContactInfo)item);
				}else{
					result.add((ContactInfo)item);
				}
			}
		}
		return result;
	}
	
	/**
	 * Looks up by mID in the contacts index, so it also finds deleted contacts, and only those
	 * indexed by rebuildData, loading or addContact.
	 */
	public ContactInfo getContact(String id){
		return id == null ? null : contacts.get(id);
	}
	
/**************************************************************************/
	/**
	 * 添加一个房源
	 * @param info
	 */
	public Group addHouseInfo(HouseInfo info){
		// Routes by saleType: SALE goes to the sale group, and any other non-null value except
		// both goes to the lease group; the group is created and appended to itemArray if absent.
		// An existing item with the same mID is updated in place through copy and marked modified.
		// Otherwise the new item is put at index 0, indexed and marked ADD. Returns the group
		// used, or null for a missing or both sale type.
		Group group = null;
		if(info == null || info.saleType == null || info.saleType == ESaleType.both)	return null;
		if(info.saleType == ESaleType.SALE){
			group = saleHouses;
			if(group == null){
				group = new Group("forsalehouse");
				saleHouses = group;
				itemArray.add(group);
			}
		}else{
			group = leaseHouses;
			if(group == null){
				group = new Group("leasehouse");
				leaseHouses = group;
				itemArray.add(group);
			}
		}
		HouseInfo src = (HouseInfo)group.getItem(info.mID);
		if(src != null){
			if(info != src)	src.copy(info);
			setDataStatusToModify(src);
			if(dataListener != null)	dataListener.onHouseModified(src);
		}else{
			group.put(0, info);
			houses.put(info.mID, info);
			info.optType = EOperationType.ADD;
			if(dataListener != null)	dataListener.onHouseAdded(info);
		}
		return group;
	}
	
	/**
	 * 修改一个房源对象
	 * @param info
	 * @param sendNotice
	 */
	public boolean modifyHouseInfo(HouseInfo info, boolean sendNotice){
		// Only updates an item already in the matching group. It returns false when the sale type
		// is null or both, the group is missing, or no item has this mID. The date is reset to the
		// current time, and the listener is told only when sendNotice is true.
		if(info == null || info.saleType == null || info.saleType == ESaleType.both)	return false;
		Group group;
		if(info.saleType == ESaleType.SALE){
			group = saleHouses;
		}else{
			group = leaseHouses;
		}
		if(group == null)	return false;
		
		HouseInfo src = (HouseInfo)group.getItem(info.mID);
		if(src == null)	return false;
		
		if(src != info)	src.copy(info);
		src.date = System.currentTimeMillis();//modify to now
		setDataStatusToModify(src);
		if(dataListener != null && sendNotice)	dataListener.onHouseModified(src);
		return true;
	}
	
	/**
	 * 用于房源数据的合并
	 * @param srcId
	 * @param dest
	 * @return
	 */
	public HouseInfo replaseHouseInfo(String srcId, HouseInfo dest){
		// Merges a house under a new id: src, found by srcId, takes dest's fields and dest's mID,
		// and each contact's link to srcId is replaced by dest.mID in the same list position.
		// Returns the updated src, or null when srcId is empty, dest is null, or srcId is not
		// indexed.
		if(srcId == null || srcId.length() == 0)	return null;
		if(dest == null)	return null;
		HouseInfo src = houses.get(srcId);
		if(src == null)	return null;
		
		for(Map.Entry<String, ContactInfo> entry : contacts.entrySet()){
			ContactInfo contact = entry.getValue();
			Vector<String> houseIds = contact.houseIds;
			if(houseIds == null || houseIds.isEmpty())	continue;
			int index = 0;
			for(Iterator<String> itor = houseIds.iterator(); itor.hasNext(); index++){
				String hid = itor.next();
				if(hid.equals(src.mID)){
					// Removing at index and inserting at the same index keeps the link order; the
					// break right after it avoids using the iterator on the changed vector.
					contact.houseIds.remove(index);
					houseIds.add(index, dest.mID);
					setDataStatusToModify(contact);
					if(dataListener != null)	dataListener.onContactModified(contact);
					break;
				}
			}
		}
		
		// The index is re-keyed after copy, so getHouseInfo finds the object under its new mID and
		// no longer under srcId.
		src.copy(dest);
		src.mID = dest.mID;
		houses.remove(srcId);
		houses.put(src.mID, src);
		setDataStatusToModify(src);
		if(dataListener != null)	dataListener.onHouseRepleased(src);
		return src;
	}
	
	/**
	 * 删除房源对象
	 * @param saleType
	 * @param houseId
	 * @return
	 */
	public HouseInfo deleteHouseInfo(ESaleType saleType, String houseId){
		// The house is only marked DELETE and stays in its group and in the houses index, so
		// getHouses with withoutDeleted true, or callers checking optType, filter it out. Each
		// contact listing houseId loses that link, and a list left empty becomes null.
		if(houseId == null)	return null;
		HouseInfo result = houses.get(houseId);
		if(result == null)	return null;
		result.optType = EOperationType.DELETE;
		//解除联系人与该房源的关联
		for(Map.Entry<String, ContactInfo> entry : contacts.entrySet()){
			ContactInfo contact = entry.getValue();
			Vector<String> houses = contact.houseIds;
			if(houses == null || houses.isEmpty())	continue;
			int index = 0;
			for(Iterator<String> itor = houses.listIterator(); itor.hasNext(); index++){
				String hid = itor.next();
				if(hid.equals(houseId)){
					setDataStatusToModify(contact);
					// After the removal the iterator is stale, so the scan of this contact stops
					// at once.
					houses.remove(index);
					//处理houses域为空
					if(houses.isEmpty())	contact.houseIds = null;
					if(dataListener != null)	dataListener.onContactModified(contact);
					System.gc();
					break;
				}
			}
		}
		if(dataListener != null)	dataListener.onHouseDeleted(result);
		// The deletion time is stamped after the listener is called, so listeners see the previous
		// date.
		result.date = System.currentTimeMillis();
		return result;
	}
	
	/**
	 * 联系人联系房源
	 * @param house
	 * @param contactId
	 */	
	public ContactInfo connectHouseToContact(HouseInfo house, String contactId, boolean isMarketHouse){
		// Links a house id to an indexed contact, creating its id list if needed. If the id is
		// already present, the contact is returned unchanged and no notice is sent. Otherwise the
		// id is inserted at the front, so [h2, h3] becomes [h1, h2, h3], and the contact is marked
		// modified. Returns null for a null house, an empty contactId or an unknown contact.
		if(house == null)	return null;
		if(contactId == null || contactId.length() == 0)	return null;
		ContactInfo contact = contacts.get(contactId);
		if(contact == null)	return null;
		if(contact.houseIds == null)	contact.houseIds = new Vector<String>();
		Vector<String> houses = contact.houseIds;
		Iterator<String> itor = houses.iterator();
		String hid = null;
		while(itor.hasNext()){
			hid = itor.next();
			if(hid.equals(house.mID))	return contact;
		}
		houses.add(0, house.mID);
		setDataStatusToModify(contact);
		if(dataListener != null)	dataListener.onContactModified(contact);
		return contact;
	}
	
	/**
	 * 移除联系人关联的房源
	 * @param houseId
	 * @param contactId
	 * @return
	 */
	public ContactInfo disconnectHouseToContact(String houseId, String contactId){
		if(houseId == null || houseId.length() == 0)	return null;
		if(contactId == null || contactId.length() == 0)	return null;
		ContactInfo contact = contacts.get(contactId);
		if(contact == null)	return null;
		if(contact.houseIds != null && !contact.houseIds.isEmpty()){
			Iterator<String> itor = contact.houseIds.iterator();
			int index = 0;
			while(itor.hasNext()){
				String id = itor.next();
				if(id.equals(houseId)){
					// Leaves right after removing, before the iterator is used again. In this path
					// the contact is marked modified and the listener is called first.
					contact.houseIds.remove(index);
					if(contact.houseIds.isEmpty())	contact.houseIds = null;
					setDataStatusToModify(contact);
					if(dataListener != null)	dataListener.onContactModified(contact);
					return contact;
				}
				index++;
			}
		}
		// Reached when the contact lists no such house: the contact is not marked modified, but
		// the listener is still told of a modification.
		if(dataListener != null)	dataListener.onContactModified(contact);
		return contact;
	}
	
	/**
	 * 添加联系人
	 * @param isSupply
	 * @param contact
	 */
	public Group addContact(boolean isSupply, ContactInfo contact){
		// Works like addHouseInfo: it creates the supply or demand group on first use, then either
		// puts a new contact at index 0 marked ADD or copies onto an existing one with the same
		// mID and marks it modified. isSupply only picks the group; the contact's isSupplier is
		// not set here.
		if(contact == null)	return null;
		Group group;
		if(isSupply){
			group = supplyContacts;
			if(group == null){
				supplyContacts = new Group("supplycontact");
				supplyContacts.optType = EOperationType.MODIFY;
				itemArray.add(supplyContacts);
				group = supplyContacts;
			}
		}else{
			group = demandContacts;
			if(group == null){
				demandContacts = new Group("demandcontact");
				itemArray.add(demandContacts);
				demandContacts.optType = EOperationType.MODIFY;
				group = demandContacts;
			}
		}
		ContactInfo src = (ContactInfo)group.getItem(contact.mID);
		if(src == null){
			contacts.put(contact.mID, contact);
			contact.optType = EOperationType.ADD;
			group.put(0, contact);
			if(dataListener != null)	dataListener.onContactAdded(contact);
		}else{
			if(src != contact)	src.copy(contact);
			setDataStatusToModify(src);
			if(dataListener != null)	dataListener.onContactModified(src);
		}
		return group;
	}
	
	/**
	 * 修改联系人
	 * @param isSupply
	 * @param contact
	 */
	public void modifyContact(boolean isSupply, ContactInfo contact){
		// Returns silently when the contact is null, the group is missing, or the group holds no
		// item with this mID; on success the date is reset to now.
		if(contact == null)	return;
		Group group;
		if(isSupply){
			group = supplyContacts;
		}else{
			group = demandContacts;
		}
		if(group == null)	return;
		ContactInfo src = (ContactInfo)group.getItem(contact.mID);
		if(src == null)	return;
		if(src != contact)	src.copy(contact);
		src.date = System.currentTimeMillis();//modify to now
		setDataStatusToModify(src);
		if(dataListener != null)	dataListener.onContactModified(src);
	}
	
	/**
	 * 删除联系人信息
	 * @param isSupply
	 * @param id
	 */
	public ContactInfo deleteContact(boolean isSupply, String id){
		if(id == null)	return null;
		Group group;
		if(isSupply){
			group = supplyContacts;
		}else{
			group = demandContacts;
		}
		if(group == null)	return null;
		ContactInfo contact = (ContactInfo)group.getItem(id);
		if(contact == null)	return null;
		// Deleting an already deleted contact returns it without notifying again.
		if(contact.optType == EOperationType.DELETE)	return contact;	//repeat delete
		// Marks the contact deleted and drops its house links; the contact stays in its group and
		// in the contacts index.
		contact.optType = EOperationType.DELETE;
		if(contact.houseIds != null){
			contact.houseIds.clear();
			contact.houseIds = null;
		}
		if(dataListener != null)	dataListener.onContactModified(contact);
		return contact;
	}
	
	public boolean deleteContacts(Vector<String> ids, boolean isSupply){
		// Each id is resolved through the contacts index and skipped unless the contact exists,
		// its isSupplier matches isSupply, its mID equals the id, and it is not yet deleted.
		// Returns true whenever ids is non-empty, and the listener gets the vector of contacts
		// actually deleted, which may be empty.
		if(ids == null || ids.isEmpty())	return false;
		Vector<ContactInfo> cont = new Vector<ContactInfo>();
		for(String id : ids){
			ContactInfo contact = contacts.get(id);
			if(contact == null)	continue;
			if(contact.isSupplier != isSupply || !contact.mID.equals(id)
					 || contact.optType == EOperationType.DELETE)
				continue;
			contact.optType = EOperationType.DELETE;
			if(contact.houseIds != null){
				contact.houseIds.clear();
				contact.houseIds = null;
			}
			cont.add(contact);
		}
		if(dataListener != null)	dataListener.onContactsDeleted(cont, isSupply);
		return true;
	}
	
	public boolean deleteHouses(Vector<String> houseIds, ESaleType saleType){
		// For each id whose indexed house has this saleType, a matching mID, and is not yet
		// deleted, the house is marked DELETE and its link is removed from non-deleted contacts.
		// Skipped ids are left out of the vector passed to onHousesDeleted. Returns false only for
		// a null list or sale type.
		if(houseIds == null) return false;
		if(saleType == null)	return false;
		Vector<ContactInfo> cont = new Vector<ContactInfo>();
		Vector<HouseInfo> hous = new Vector<HouseInfo>();
		Set<Map.Entry<String, ContactInfo>> set = contacts.entrySet();
		for(String id : houseIds){
			HouseInfo house = houses.get(id);
			if(house == null)	continue;
			if(house.saleType != saleType || !house.mID.equals(id) 
					|| house.optType == EOperationType.DELETE)
				continue;
			house.optType = EOperationType.DELETE;
			for(Map.Entry<String, ContactInfo> entry : set){
				ContactInfo contact = entry.getValue();
				boolean contFound = false;
				if(contact.optType == EOperationType.DELETE)
					continue;
				Vector<String> houses = contact.houseIds;
				if(houses == null)	continue;
				if(houses.isEmpty())	continue;
				int index = 0;
				for(Iterator<String> itor = houses.iterator(); itor.hasNext(); index++){
					String hid = itor.next();
					if(hid.equals(id)){
						setDataStatusToModify(contact);
						contact.houseIds.remove(index);
						//处理houses域为空
						if(contact.houseIds.isEmpty())	contact.houseIds = null;
						cont.add(contact);
						if(dataListener != null)	dataListener.onContactModified(contact);
						contFound = true;
						break;
					}
				}
				// Once one contact's link is removed, the contact scan for this id ends, so at
				// most one contact per id is unlinked and notified.
				if(contFound)	break;
			}
			hous.add(house);
			house.optType = EOperationType.DELETE;
		}
		if(dataListener != null)	dataListener.onHousesDeleted(hous, saleType);
		return true;
	}
	
	/**
	 * Returns the first non-deleted contact whose links contain houseId. HashMap iteration order
	 * is unspecified, so when several contacts link the house, which one is returned is not fixed.
	 */
	public ContactInfo getHouseOwner(String houseId){
		if(houseId == null)	return null;
		Set<Map.Entry<String, ContactInfo>> set = contacts.entrySet();
		for(Map.Entry<String, ContactInfo> item : set){
			ContactInfo info = item.getValue();
			if(info.houseIds == null || info.houseIds.isEmpty()) continue;
			if(info.optType == EOperationType.DELETE)	continue;
			for(Iterator<String> iterator = info.houseIds.iterator(); iterator.hasNext(); ){
				String id = iterator.next();
				if(id.equals(houseId))	return info;
			}
		}
		return null;
	}
	
	public Vector<HouseInfo> getHouseInfoFromContact(String contactId){
		// Returns null rather than an empty vector when the contact is unknown or deleted, has no
		// links, or none of its linked ids is in the houses index; unindexed ids are skipped.
		if(contactId == null)	return null;
		ContactInfo contact = contacts.get(contactId);
		if(contact == null)	return null;
		if(contact.optType == EOperationType.DELETE)	return null;
		if(contact.houseIds == null || contact.houseIds.isEmpty())	return null;
		Vector<HouseInfo> result = new Vector<HouseInfo>();
		for(String id : contact.houseIds){
			HouseInfo house = houses.get(id);
			if(house != null)
				result.add(house);
		}
		if(result.isEmpty())	result = null;
		return result;
	}
	
	public HouseInfo getHouseInfo(String id){
		// Looks up by mID; the two-argument overload instead matches the houseId and cityCode
		// fields.
		if(id == null || id.length() == 0)	return null;
		if(houses == null || houses.isEmpty())	return null;
		return houses.get(id);
	}
	
	public HouseInfo getHouseInfo(String houseId, String cityCode){
		// Scans all indexed houses linearly, deleted ones included; a house whose houseId or
		// cityCode is null never matches.
		if(houseId == null)	return null;
		if(cityCode == null)	return null;
		Set<Map.Entry<String, HouseInfo>> set = houses.entrySet();
		for(Iterator<Map.Entry<String, HouseInfo>> itor = set.iterator(); itor.hasNext(); ){
			Map.Entry<String, HouseInfo> item = itor.next();
			HouseInfo house = item.getValue();
			if(house.houseId == null || house.cityCode == null)	continue;
			if(house.houseId.equals(houseId) && house.cityCode.equals(cityCode))	return house;
		}
		return null;
	}
	
	@Override
	public void clear() {
		// After the base clear, both indexes are emptied and each group is cleared and dropped, so
		// no stale reference remains.
		super.clear();
		contacts.clear();
		houses.clear();
		if(demandContacts != null){
			demandContacts.clear();
			demandContacts = null;
		}
		if(supplyContacts != null){
			supplyContacts.clear();
			supplyContacts = null;
		}
		if(leaseHouses != null){
			leaseHouses.clear();
			leaseHouses = null;
		}
		if(saleHouses != null){
			saleHouses.clear();
			saleHouses = null;
		}
	}
	
	
	/**
	 * This is an inner, non-static class, so resolving its children writes straight into the
	 * enclosing houses and contacts maps. Its groupname decides the child type and also serves as
	 * its mID.
	 */
	public class Group extends UpdateableObjectGroup{
		
		public Group(){
			// Groups are written as items elements and start marked MODIFY.
			tagName = "items";
			optType = EOperationType.MODIFY;
		}
		
		public Group(String groupName){
			this();
			this.groupName = groupName;
			this.mID = groupName;
		}

		@Override
		public UpdateableObject createNewUpdateableObject(Node node) {
			// House groups create HouseInfo and contact groups create ContactInfo; an empty or
			// other name yields null.
			UpdateableObject object = null;
			String name = groupName;
			if(name == null || name.length() == 0)
				return null;
			if(name.equals("forsalehouse") || name.equals("leasehouse")){
				object = new HouseInfo();
			}else if(name.equals("supplycontact") || name.equals("demandcontact")){
				object = new ContactInfo();
			}
			
			return object;
		}

		@Override
		public void onResolveNoneUpdateNode(Node node) {}

		@Override
		protected void onResolveItem(UpdateableObject item) {
			// Indexes each loaded child unless its mID is already present, so the first loaded
			// copy wins. Contacts get isSupplier from the group's mID.
			if(item instanceof HouseInfo){
				HouseInfo house = (HouseInfo)item;
				if(!houses.containsKey(house.mID)){
					modityHouseIDForV100(house);
					houses.put(house.mID, house);
				}
			}else if(item instanceof ContactInfo){
				ContactInfo contact = (ContactInfo)item;
				if(mID.equals("supplycontact")){
					contact.isSupplier = true;
				}else{
					contact.isSupplier = false;
				}
				if(!contacts.containsKey(item.mID))
					contacts.put(item.mID, (ContactInfo)item);
			}
		}
		
		/**
		 * When a loaded house's houseId equals its mID, houseId is set to null; nothing changes if
		 * either value is null.
		 */
		private void modityHouseIDForV100(HouseInfo house){
			if(house == null)	return;
			if(house.mID == null || house.houseId == null)	return;
			if(house.houseId.equals(house.mID))
				house.houseId = null;
		}

		public void markItemOperationType(UpdateableObject item, EOperationType type) {}

		@Override
		public void combileData(UpdateableObject data) {
			super.combileData(data);
		}

		@Override
		protected void onWritePrivateData(XmlSerializer xml) throws Exception {}
	}
	
	/**
	 * Items marked ADD keep ADD, so a newly added item that is edited again still reports ADD. Any
	 * other state, DELETE included, becomes MODIFY. A null object is ignored.
	 */
	public static void setDataStatusToModify(UpdateableObject obj){
		if(obj == null)	return;
		if(obj.optType == EOperationType.ADD)	return;
		obj.optType = EOperationType.MODIFY;
	}
	
	/**
	 * Receives change notices from the edit methods, each sent after the related edit except in
	 * deleteHouseInfo, where the date is stamped later. A batch call such as onHousesDeleted
	 * follows per-contact onContactModified calls made during the same loop.
	 */
	public interface OnDataChangedListener{
		public void onHouseAdded(HouseInfo house);
		public void onHouseModified(HouseInfo house);
		public void onHouseDeleted(HouseInfo house);
		public void onHouseRepleased(HouseInfo house);
		public void onHousesDeleted(Vector<HouseInfo> houses, ESaleType saleType);
		public void onContactAdded(ContactInfo contact);
		public void onContactModified(ContactInfo contact);
		public void onContactsModified(Vector<ContactInfo> contact);
		public void onContactDeleted(ContactInfo contact);
		public void onContactsDeleted(Vector<ContactInfo>contact, boolean supply);
		public void onCombined();
	}
}
