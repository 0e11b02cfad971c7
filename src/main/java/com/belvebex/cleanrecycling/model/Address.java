/*
 * Parcelable address record, passed between screens together with its checked flag. A Parcel is
 * read back in exactly the order writeToParcel writes it. Equality and the hash depend only on
 * addressId.
 */
package com.belvebex.cleanrecycling.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {
	private String addressId;
	private String name;
	private String phone;
	private String area;
	private String community;
	private String address;
	/**
	 * 0 male, 1 female.
	 */
	private int sex = 0;
	/**
	 * Set on the address currently picked; the server never sends it.
	 */
	private boolean isChecked = false;

	/**
	 * Android uses this to rebuild an Address from a Parcel through the private constructor, and
	 * to size arrays of them.
	 */
	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel source) {
			return new Address(source);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	public Address() {
	}

	/**
	 * The fields are read in the same order writeToParcel writes them; a new field must go in the
	 * same place in both methods, or every field after it shifts.
	 */
	private Address(Parcel source) {
		addressId = source.readString();
		name = source.readString();
		phone = source.readString();
		area = source.readString();
		community = source.readString();
		address = source.readString();
		sex = source.readInt();
		// The boolean is carried as an int: 1 means true and any other value means false.
		isChecked = source.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * isChecked is written too, so an address that was picked on one screen arrives still marked
	 * on the next.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(addressId);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(area);
		dest.writeString(community);
		dest.writeString(address);
		dest.writeInt(sex);
		dest.writeInt(isChecked ? 1 : 0);
	}

	/**
	 * Equality and the hash use only addressId, so an edited copy of an address finds the original
	 * in a list.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Address other = (Address) obj;
		// Two addresses that both have a null id count as equal, so two addresses that have no id
		// yet match each other in a list.
		if (addressId == null) {
			if (other.addressId != null)
				return false;
		} else if (!addressId.equals(other.addressId))
			return false;
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash is 31 plus the id's hash, or 31 when the id is null, which matches equals.
		result = prime * result + ((addressId == null) ? 0 : addressId.hashCode());
		return result;
	}
	public String getAddress() {
		return address;
	}
	public String getAddressId() {
		return addressId;
	}
	public String getArea() {
		return area;
	}
	public String getCommunity() {
		return community;
	}
	public boolean getIsChecked() {
		return isChecked;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public int getSex() {
		return sex;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
}
