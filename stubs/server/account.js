// Part of the stand-in for the app's backend (its PHP web services), which can't be had.
// baseUrl.php, sign-up and sign-in, the profile, photos, album, interests and categories (user.php),
// settings.php and searchUser.php?method=encounterSetting. Replies use the keys the app's DAOs parse.
'use strict';

const fs = require('fs');
const path = require('path');

const PAGE = 20;

// Profile answers: request field, stored key, highest value ("0" = unset).
const ANSWERS = [
	['relationStatus', 'relationshipstatus', 3], ['bodytype', 'bodytype', 5], ['haircolor', 'haircolor', 8],
	['eyecolor', 'eyecolor', 5], ['living', 'living', 5], ['smoking', 'smoking', 5], ['drinking', 'drinking', 5],
	['education', 'education', 4], ['children', 'children', 4], ['whyamihere', 'whyamihere', 3]
];

const SETTINGS = ['show_me_offline', 'hide_from_search', 'send_add_contact_email', 'send_meet_me_email',
	'send_photo_commented_email', 'send_photo_rated_email', 'send_message_sent_email', 'send_profile_visitor_email',
	'send_gift_sent_email', 'send_mutual_attraction_email', 'fb_share'];

module.exports = function (app) {
	const db = app.db;
	const { ok, fail, page, stamp, ageOf } = app;
	let photoSeq = 0;

	db.categories = app.catalog.categories.map(c => Object.assign({ created_at: stamp(), updated_at: stamp() }, c));
	db.interests = app.catalog.interests.map(i => Object.assign({ created_at: stamp(), updated_at: stamp() }, i));

	function byEmail(email) {
		const e = String(email || '').trim().toLowerCase();
		return e ? db.users.find(u => u.email.toLowerCase() === e) : undefined;
	}

	// "yyyy-MM-dd"; Facebook gives "MM/DD/YYYY".
	function normalDob(dob) {
		const pad = n => ('0' + n).slice(-2);
		let m = String(dob || '').trim().match(/^(\d{1,2})\/(\d{1,2})\/(\d{4})$/);
		if (m) return m[3] + '-' + pad(m[1]) + '-' + pad(m[2]);
		m = String(dob || '').trim().match(/^(\d{4})-(\d{1,2})-(\d{1,2})/);
		return m ? m[1] + '-' + pad(m[2]) + '-' + pad(m[3]) : '';
	}

	function createUser(fields) {
		const id = String(db.users.length + 1);
		const u = {
			id: id, user_id: id, name: '', email: '', password: '', gender: '1', dob: '', age: '', city: '', country: '',
			lat: '', lng: '', photo_id: '', aboutme: '', interestedin: '',
			whyamihere: '1', preferred_gender: '3', preferred_age: '1',
			active: true, credit: 0, settings: {}, album: [], interests: [],
			created_at: stamp(), updated_at: stamp(), last_login: '', fb: '',
			AppVersion: '', IMEI: '', NotificationId: '', deviceType: ''
		};
		ANSWERS.forEach(a => { if (a[1] !== 'whyamihere') u[a[1]] = '0'; });
		SETTINGS.forEach(k => { u.settings[k] = /^send_/.test(k) ? '1' : '0'; });
		const given = Object.assign({}, fields);
		const settings = given.settings;
		delete given.settings;
		delete given.id;
		delete given.user_id;
		Object.assign(u, given);
		Object.assign(u.settings, settings);
		u.dob = normalDob(u.dob);
		u.age = ageOf(u.dob);
		u.credit = Number(u.credit) || 0;
		db.users.push(u);
		return u;
	}

	// The USER object as user.php?method=login returns it; "0" is the app's "no photo".
	function publicUser(u) {
		const out = {};
		['id', 'user_id', 'name', 'email', 'gender', 'dob', 'age', 'city', 'country', 'lat', 'lng', 'aboutme',
			'interestedin', 'whyamihere', 'preferred_gender', 'preferred_age', 'created_at', 'updated_at', 'last_login', 'fb']
			.concat(ANSWERS.map(a => a[1]))
			.forEach(k => { out[k] = u[k] === undefined ? '' : String(u[k]); });
		out.photo_id = u.photo_id || '0';
		out.album_count = String(u.album.length);
		out.settings = {};
		SETTINGS.forEach(k => { out.settings[k] = u.settings[k] === '1' ? '1' : '0'; });
		return out;
	}

	function signedIn(u, f, text) {
		u.AppVersion = f.AppVersion || f.UserAppVersion || u.AppVersion;
		u.IMEI = f.IMEI || u.IMEI;
		u.NotificationId = f.NotificationId || u.NotificationId;
		u.deviceType = f.deviceType || f.DeviceType || u.deviceType;
		u.last_login = stamp();
		return ok(text, { credit: String(u.credit), result: publicUser(u) });
	}

	function tile(u, p) {
		return { pid: p.id, photo_id: p.photo_id, rating: String(p.rating || 0), gender: u.gender };
	}

	function noUser() {
		return fail('User not found');
	}

	// --- entry ---

	app.on('baseUrl.php', 'baseUrl', (f, files, req) => {
		const u = f.Userid ? app.user(f.Userid) : undefined;
		if (u) {
			u.NotificationId = f.NotificationId || u.NotificationId;
			u.deviceType = f.deviceType || u.deviceType;
		}
		return { success: '1', msg: 'Success', web_service_links: app.links(req) };
	});

	app.on('user.php', 'login', f => {
		const u = byEmail(f.Email);
		if (!u || !u.password || u.password !== f.Password) return fail('Invalid email or password');
		if (!u.active) return fail('This account has been deactivated');
		return signedIn(u, f, 'Login successful');
	});

	app.on('user.php', 'userRegistration', (f, files) => {
		const fb = (f.FacebookId || '').trim();
		if (fb) {
			const known = db.users.find(u => u.fb === fb);
			if (known) return known.active ? signedIn(known, f, 'Login successful') : fail('This account has been deactivated');
		}
		const name = (f.FirstName || '').trim();
		const email = (f.Email || '').trim();
		if (!name) return fail('Please enter your name');
		if (!email && !fb) return fail('Please enter your email');
		if (!f.Password && !fb) return fail('Please enter a password');
		if (byEmail(email)) return fail('This email is already registered');
		const u = createUser({
			name: name, email: email, password: f.Password || '', dob: f.Dob, gender: f.Gender === '2' ? '2' : '1',
			city: (f.City || '').trim(), lat: f.Latitude || '', lng: f.Longitude || '', fb: fb
		});
		const pic = files.profileimage;
		if (pic && pic.size) u.photo_id = app.storeImage(pic);
		return signedIn(u, f, 'Registration successful');
	});

	app.on('user.php', 'updateLocation', f => {
		const u = app.user(f.UserId);
		if (!u) return noUser();
		['city', 'country', 'lat', 'lng'].forEach(k => { if (f[k] !== undefined) u[k] = f[k]; });
		u.updated_at = stamp();
		return ok('Location updated');
	});

	// --- profile and photos ---

	app.on('user.php', 'editProfile', f => {
		const u = app.user(f.UserId);
		if (!u) return noUser();
		ANSWERS.forEach(([field, key, max]) => {
			const v = String(f[field] === undefined ? '' : f[field]).trim();
			if (/^\d+$/.test(v) && Number(v) <= max) u[key] = String(Number(v));
		});
		if (f.aboutme !== undefined) u.aboutme = f.aboutme;
		if (f.interestedin !== undefined) u.interestedin = f.interestedin;
		u.updated_at = stamp();
		return ok('Profile updated', { credit: String(u.credit), result: publicUser(u) });
	});

	// existing "0": a new upload in profileimage; otherwise the stem of one of the user's album photos.
	app.on('user.php', 'changeProfilePic', (f, files) => {
		const u = app.user(f.UserId);
		if (!u) return noUser();
		const existing = (f.existing || '0').trim();
		if (existing === '0') {
			const pic = files.profileimage;
			if (!pic || !pic.size) return fail('Please choose an image');
			u.photo_id = app.storeImage(pic);
		} else {
			const p = u.album.find(a => path.parse(a.photo_id).name === existing);
			if (!p) return fail('Photo not found');
			u.photo_id = p.photo_id;
		}
		u.updated_at = stamp();
		return ok('Profile picture updated', { profileimage: u.photo_id });
	});

	app.on('user.php', 'getMyImages', f => {
		const u = app.user(f.user_id);
		if (!u) return noUser();
		return page(u.album.map(p => tile(u, p)), f.page, PAGE, 'No photos found');
	});

	app.on('user.php', 'uploadPhoto', (f, files) => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		const pic = files.photo;
		if (!pic || !pic.size) return fail('Please choose an image');
		const p = { id: String(++photoSeq), photo_id: app.storeImage(pic), rating: '0', created_at: stamp() };
		u.album.push(p);
		return ok('Photo uploaded', { data: [tile(u, p)] });
	});

	app.on('user.php', 'deletePhoto', f => {
		const u = app.user(f.UserId);
		if (!u) return noUser();
		const i = u.album.findIndex(p => p.id === f.pid);
		if (i < 0) return fail('Photo not found');
		const p = u.album.splice(i, 1)[0];
		if (u.photo_id !== p.photo_id) fs.rm(path.join(app.imageDir, p.photo_id), { force: true }, () => {});
		return ok('Photo deleted');
	});

	// --- interests and categories ---

	function interestRow(i) {
		return { id: i.id, name: i.name, category: i.category, created_at: i.created_at, updated_at: i.updated_at };
	}

	app.on('user.php', 'interestCategorylist', f =>
		page(db.categories.map(c => ({ id: c.id, name: c.name, code: c.code, created_at: c.created_at, updated_at: c.updated_at })),
			f.page, PAGE, 'No categories found', 'result'));

	app.on('user.php', 'interestsList', f => {
		const search = (f.search || '').trim().toLowerCase();
		return page(db.interests.filter(i => i.name.toLowerCase().includes(search)).map(interestRow), f.page, PAGE, 'No interests found', 'result');
	});

	app.on('user.php', 'userInterestsList', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		return page(db.interests.filter(i => !u.interests.includes(i.id)).map(interestRow), f.page, PAGE, 'No more interests to add', 'result');
	});

	app.on('user.php', 'getUserInterest', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		const mine = u.interests.map(id => db.interests.find(i => i.id === id)).filter(Boolean);
		return page(mine.map(i => ({ interestid: i.id, name: i.name })), f.page, PAGE, 'You have not added any interests yet', 'result');
	});

	app.on('user.php', 'addUserInterest', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		const ids = String(f.interestid || '').split(',').map(s => s.trim()).filter(id => db.interests.some(i => i.id === id));
		if (!ids.length) return fail('Please select an interest');
		ids.forEach(id => { if (!u.interests.includes(id)) u.interests.push(id); });
		return ok('Interests added');
	});

	app.on('user.php', 'addInterestbycategory', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		const name = (f.name || '').trim();
		if (!db.categories.some(c => c.id === f.categoryid)) return fail('Please select a category');
		if (!name) return fail('Please enter an interest');
		let it = db.interests.find(i => i.category === f.categoryid && i.name.toLowerCase() === name.toLowerCase());
		if (!it) {
			const id = String(db.interests.reduce((n, i) => Math.max(n, Number(i.id) || 0), 0) + 1);
			it = { id: id, name: name, category: f.categoryid, created_at: stamp(), updated_at: stamp() };
			db.interests.push(it);
		}
		if (!u.interests.includes(it.id)) u.interests.push(it.id);
		return ok('Interest added');
	});

	app.on('user.php', 'deleteIntrest', f => {
		const u = app.user(f.UserId);
		if (!u) return noUser();
		const i = u.interests.indexOf(f.interestId);
		if (i < 0) return fail('Interest not found');
		u.interests.splice(i, 1);
		return ok('Interest removed');
	});

	// --- settings ---

	// SettingEmail sends the eight e-mail flags to emailNotificationSetting and SettingPrivacy the two
	// privacy flags to privacySetting; each stores its own flags. The app treats "" as checked.
	const PRIVACY = ['show_me_offline', 'hide_from_search'];
	[['emailNotificationSetting', SETTINGS.filter(k => !PRIVACY.includes(k))], ['privacySetting', PRIVACY]].forEach(([method, keys]) =>
		app.on('settings.php', method, f => {
			const u = app.user(f.userid);
			if (!u) return noUser();
			keys.forEach(k => { if (f[k] !== undefined) u.settings[k] = f[k] === '0' ? '0' : '1'; });
			return ok('Settings saved');
		}));

	app.on('settings.php', 'changePassword', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		if (!u.password || u.password !== f.oldpassword) return fail('Old password is not correct');
		if (String(f.newpassword || '').length < 6) return fail('Password must be at least 6 characters');
		u.password = f.newpassword;
		return ok('Password changed');
	});

	app.on('settings.php', 'changeEmail', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		const email = (f.email || '').trim();
		if (!u.password || u.password !== f.password) return fail('Password is not correct');
		if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(email)) return fail('Please enter a valid email');
		const other = byEmail(email);
		if (other && other !== u) return fail('This email is already registered');
		u.email = email;
		return ok('Email changed');
	});

	app.on('settings.php', 'deactivateAccount', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		u.active = false;
		return ok('Your account has been deactivated');
	});

	app.on('searchUser.php', 'encounterSetting', f => {
		const u = app.user(f.userid);
		if (!u) return noUser();
		const keys = ['preferred_gender', 'preferred_age', 'whyamihere'];
		if (!keys.every(k => /^[1-3]$/.test(String(f[k]).trim()))) return fail('Invalid settings');
		keys.forEach(k => { u[k] = String(f[k]).trim(); });
		return ok('Settings saved');
	});

	// --- test data: env SEED names a JSON file { "users": [ partial user objects ] } ---

	if (process.env.SEED) {
		const seed = JSON.parse(fs.readFileSync(process.env.SEED, 'utf8'));
		(seed.users || []).forEach(createUser);
	}
};
