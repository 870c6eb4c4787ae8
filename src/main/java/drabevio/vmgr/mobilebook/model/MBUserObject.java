/*
 * Mutable record for this device's user, built empty or through the five-argument constructor.
 */
package drabevio.vmgr.mobilebook.model;

/**
 * The user row of this device. A new object has no passcode and lock 0, which reads as unlocked.
 */
public class MBUserObject {
	private String deviceId, os, pass, email;
	/**
	 * An int: the tests insert a user with lock 1 to reach the passcode screens, while an object
	 * from the empty constructor holds 0.
	 */
	private int lock;

	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getLock() {
		return lock;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}

	public MBUserObject(){
	}
	/**
	 * Argument order is deviceId, os, pass, email, lock. The tests pass "device-1" here, the same
	 * id that AppTestSupport.device gives the simulated phone.
	 */
	public MBUserObject(String deviceId, String os, String pass, String email, int lock){
		this.deviceId = deviceId;
		this.os = os;
		this.pass = pass;
		this.email = email;
		this.lock = lock;
	}
}
