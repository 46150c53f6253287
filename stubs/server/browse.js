// Part of the stand-in for the app's backend (a PHP server that can't be had): searchUser.php, getUsers.php,
// userAction.php, giftsAction.php and creditInformation.php. Search, relations (meet, favourite, block, encounter
// answers, mutual attraction), visits, photo ratings, profile comments, gifts, reports and credits, kept in memory.
// Replies use the keys the app's DAOs parse; image fields are bare file names ("0" = none) that the app prefixes.

module.exports = function (app) {
	const db = app.db;
	const cat = app.catalog;
	db.meet = {};      // from -> { to: time } : from wants to meet to (encounter accept or MEETME)
	db.answers = {};   // from -> { to: "1"/"0"/"2" } : encounter answers
	db.favs = {};      // from -> { to: time }
	db.blocks = {};    // from -> { to: time }
	db.visits = {};    // owner -> { visitor: time } : latest visit of each visitor
	db.seen = {};      // user -> { visitors: time, meet: time } : when the user last opened those lists
	db.ratings = {};   // pid -> { rater: { rate, time } }
	db.comments = [];  // { id, from, to, text, time }
	db.giftsSent = []; // { id, from, to, giftid, message, time }
	db.reports = [];   // { id, from, to, reason, time }
	let clock = 0, lastId = 0;
	const now = () => (clock = Math.max(Date.now(), clock + 1));
	const newId = () => String(++lastId);
	const DAY = 86400000, PAGE = 20, BATCH = 10;

	const { ok, fail, page, stamp } = app;
	const str = (v) => (v === undefined || v === null ? '' : String(v));
	const photo = (u) => str(u.photo_id) || '0';
	const has = (map, a, b) => !!(map[a] && map[a][b]);
	const set = (map, a, b, v) => { (map[a] = map[a] || {})[b] = v; };
	const unset = (map, a, b) => { if (map[a]) delete map[a][b]; };
	const blocked = (a, b) => has(db.blocks, a, b) || has(db.blocks, b, a);
	const active = (u) => u && u.active !== false;
	const badge = (id) => app.hooks.badgeChanged(id);

	const ageOf = (u) => Number(app.ageOf(str(u.dob))) || 0;

	// Profile answers are kept as 1-based codes ("0" = unset); the profile view shows them in words, as EditProfile lists
	// them, and unset as null (the app shows "-").
	const WORDS = {
		relationshipstatus: ['Single', 'Taken', 'Open'],
		bodytype: ['Average', 'Few extra Pounds', 'Slim', 'Muscular', 'Big & beautiful'],
		haircolor: ['Black', 'Brown', 'Red', 'Blonde', 'Gray', 'White', 'Shaved', 'Dyed'],
		eyecolor: ['Green', 'Brown', 'Blue', 'Hazel', 'Other'],
		living: ['With Parents', 'With Roommate', 'Student Residence', 'With Partner', 'Alone'],
		children: ['No, never', 'Somebody', 'Already have', 'Empty Nest'],
		smoking: ['No', 'Yes', 'No, never', 'Social', 'Chain Smoker'],
		drinking: ['No', 'Yes', 'No, never', 'Social', 'Alcoholic'],
		education: ['School only', 'Trade/Technical', 'College/University', 'Advanced Degree']
	};

	function interestNames(u) {
		return (u.interests || []).map((id) => {
			const i = db.interests.find((x) => str(x.id) === str(id));
			return i ? i.name : '';
		}).filter((n) => n);
	}

	// Premium features: each has days of effect; "boost" says where its holder is shown first.
	function featureLeft(u, f) { return Math.max(0, ((u.premium || {})[f.name] || 0) - Date.now()); }
	function boosted(u, where) {
		return (cat.premium || []).some((f) => (f.boost === where || f.boost === 'both') && featureLeft(u, f) > 0);
	}
	function superPowerDaysLeft(u) {
		const f = (cat.premium || [])[2];  // the app shows the super power state on the third row
		return f ? String(Math.ceil(featureLeft(u, f) / DAY)) : '0';
	}

	// One list row as the list DAOs parse it, with the relations of viewer -> u; a user without a city has no city key.
	function row(u, viewer) {
		return {
			id: str(u.id), email: str(u.email), name: str(u.name), gender: str(u.gender), age: String(ageOf(u)),
			last_login: str(u.last_login), photo_id: photo(u), city: str(u.city) || undefined, relationshipstatus: str(u.relationshipstatus),
			favstatus: has(db.favs, viewer, u.id) ? '1' : '0', blockstatus: has(db.blocks, viewer, u.id) ? '1' : '0',
			meetstatus: has(db.meet, viewer, u.id) ? '1' : '0'
		};
	}

	// Users matching the preferences (gender 1 guys / 2 girls / 3 both; age 1 "18-25" / 2 "25-30" / 3 "30 beyond";
	// whyamihere 1..3, not applied to users who never answered it), leaving out me, blocked and hidden users.
	function candidates(me, f) {
		const g = str(f.preferred_gender), a = str(f.preferred_age), w = str(f.whyamihere);
		return db.users.filter((u) => {
			if (u.id === me || !active(u) || blocked(me, u.id)) return false;
			if (u.settings && str(u.settings.hide_from_search) === '1') return false;
			if ((g === '1' || g === '2') && str(u.gender) !== g) return false;
			const age = ageOf(u);
			if (age && ((a === '1' && (age < 18 || age > 25)) || (a === '2' && (age < 25 || age > 30)) || (a === '3' && age < 30))) return false;
			const uw = str(u.whyamihere);
			if (w && uw && uw !== '0' && uw !== w) return false;
			return true;
		});
	}

	function distanceKm(lat1, lng1, lat2, lng2) {
		const r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
		const h = Math.sin(dLat / 2) ** 2 + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) ** 2;
		return 12742 * Math.asin(Math.sqrt(h));
	}

	function ratingOf(pid) {
		const rs = Object.values(db.ratings[pid] || {});
		const avg = rs.length ? rs.reduce((s, r) => s + r.rate, 0) / rs.length : 0;
		return { rating: String(Math.round(avg * 10) / 10), raters: String(rs.length) };
	}
	function findPhoto(pid) {
		for (const u of db.users) {
			const p = (u.album || []).find((x) => str(x.id) === str(pid));
			if (p) return { owner: u, photo: p };
		}
	}

	// Lists of users read from a relation map, newest first.
	function listFrom(map, me, p, empty) {
		const ids = Object.keys(map[me] || {}).sort((x, y) => map[me][y] - map[me][x]);
		const users = ids.map((id) => app.user(id)).filter((u) => active(u) && (map === db.blocks || !blocked(me, u.id)));
		return page(users.map((u) => row(u, me)), p, PAGE, empty);
	}
	function wantsToMeet(me) {  // [ [id, time] ] of users who want to meet me
		return Object.keys(db.meet).filter((id) => has(db.meet, id, me) && active(app.user(id)) && !blocked(me, id))
			.map((id) => [id, db.meet[id][me]]).sort((x, y) => y[1] - x[1]);
	}
	function visitors(me) {
		const v = db.visits[me] || {};
		return Object.keys(v).filter((id) => active(app.user(id)) && !blocked(me, id)).map((id) => [id, v[id]]).sort((x, y) => y[1] - x[1]);
	}
	function mutualIds(me) {
		return Object.keys(db.meet[me] || {}).filter((id) => has(db.meet, id, me) && !blocked(me, id) && active(app.user(id)));
	}

	app.hooks.mutualIds = (id) => mutualIds(str(id));
	app.hooks.isBlocked = (a, b) => blocked(str(a), str(b));
	// Counts shown on the menu badges: visitors and want-to-meet since the user last opened those lists.
	app.hooks.badgeCounts = (id) => {
		const s = db.seen[id] || {};
		return {
			visitorcount: String(visitors(id).filter((v) => v[1] > (s.visitors || 0)).length),
			meetyoucount: String(wantsToMeet(id).filter((v) => v[1] > (s.meet || 0)).length)
		};
	};

	function wantMeet(from, to) {
		if (has(db.meet, from, to)) return;
		set(db.meet, from, to, now());
		badge(to);
	}

	// ---- searchUser.php ----

	app.on('searchUser.php', 'nearByUserSearch', (f) => {
		const me = app.user(str(f.userid));
		if (!me) return fail('User not found');
		let lat = parseFloat(f.lat), lng = parseFloat(f.lng);
		if (isNaN(lat) || isNaN(lng)) { lat = parseFloat(me.lat); lng = parseFloat(me.lng); }
		const here = !isNaN(lat) && !isNaN(lng);
		const maxKm = (parseFloat(f.distance) || 0) * (str(f.unit) === 'MI' ? 1.609344 : 1);
		const wanted = str(f.intrestin).split(',').map((s) => s.trim().toLowerCase()).filter((s) => s);
		const dist = (u) => (here && !isNaN(parseFloat(u.lat)) && !isNaN(parseFloat(u.lng)))
			? distanceKm(lat, lng, parseFloat(u.lat), parseFloat(u.lng)) : Infinity;
		const found = candidates(me.id, f).filter((u) => {
			if (here && maxKm > 0 && dist(u) > maxKm) return false;
			return !wanted.length || interestNames(u).some((n) => wanted.includes(n.toLowerCase()));
		}).sort((a, b) => (boosted(b, 'nearby') - boosted(a, 'nearby')) || (dist(a) - dist(b)) || 0);
		const riseUp = (cat.premium || [])[0];
		return page(found.map((u) => Object.assign(row(u, me.id), { intrestsvalue: interestNames(u).join(', ') })), f.page, PAGE, 'No users found', 'data', { total: String(found.length), 'Rise Up': riseUp ? str(riseUp.price) : '0' });
	});

	// The app asks for page 1 again after each batch, so users already accepted or rejected are left out;
	// those answered "maybe" come after the ones not answered yet.
	app.on('searchUser.php', 'encounterUser', (f) => {
		const me = str(f.userid);
		if (!app.user(me)) return fail('User not found');
		const ans = db.answers[me] || {};
		const list = candidates(me, f).filter((u) => ans[u.id] !== '1' && ans[u.id] !== '0')
			.sort((a, b) => ((ans[a.id] === '2') - (ans[b.id] === '2')) || (boosted(b, 'encounter') - boosted(a, 'encounter')));
		return page(list.map((u) => row(u, me)), f.page, BATCH, 'No more profiles');
	});

	// Photos to rate: other users' album photos matching the preferences, not yet rated by this user.
	app.on('searchUser.php', 'photoEncounterUser', (f) => {
		const me = str(f.userid);
		if (!app.user(me)) return fail('User not found');
		const items = [];
		for (const u of candidates(me, f))
			for (const p of u.album || [])
				if (!has(db.ratings, str(p.id), me)) items.push({ id: str(u.id), pid: str(p.id), photo_id: str(p.photo_id), gender: str(u.gender) });
		const reply = page(items, f.page, BATCH, 'No more photos to rate');
		if (reply.data) reply.gender = reply.data[0].gender;
		return reply;
	});

	// ---- getUsers.php ----  (in viewUserProfile/getUserGifts/getUserImages/getUserImageComment the app sends
	// its own id as userId and the profile owner's as viewerid)

	app.on('getUsers.php', 'viewUserProfile', (f) => {
		const me = str(f.userId), u = app.user(str(f.viewerid));
		if (!app.user(me) || !active(u)) return fail('User not found');
		if (me !== u.id) {
			set(db.visits, u.id, me, now());
			badge(u.id);
		}
		const data = row(u, me);
		['whyamihere', 'aboutme', 'interestedin'].forEach((k) => { data[k] = str(u[k]); });
		Object.keys(WORDS).forEach((k) => { data[k] = WORDS[k][parseInt(u[k], 10) - 1] || null; });
		data.lat = String(parseFloat(u.lat) || 0);
		data.lng = String(parseFloat(u.lng) || 0);
		data.interests = interestNames(u).join(', ');
		data.loginstatus = app.hooks.shownOnline(u.id) ? '1' : 'Offline';
		data.contactId = str(app.hooks.contactId(me, u.id));
		return { success: '1', message: 'Success', data: data };
	});

	app.on('getUsers.php', 'getUserGifts', (f) => {
		const owner = str(f.viewerid);
		const rows = db.giftsSent.filter((g) => g.to === owner).reverse().map((g) => {
			const gift = (cat.gifts || []).find((x) => x.id === g.giftid) || {}, from = app.user(g.from) || {};
			return { icon_id: str(gift.icon), name: str(gift.name), username: str(from.name) };
		});
		return page(rows, 1, rows.length, 'No gifts received yet');
	});

	app.on('getUsers.php', 'getUserImages', (f) => {
		const me = str(f.userId), u = app.user(str(f.viewerid));
		if (!u) return fail('User not found');
		const rows = (u.album || []).map((p) => {
			const mine = (db.ratings[str(p.id)] || {})[me];
			return {
				pid: str(p.id), photo_id: str(p.photo_id), rating: ratingOf(str(p.id)).rating, ratingstatus: mine ? '1' : '0',
				myrating: mine ? 'Your rating: <b>' + mine.rate + '</b>' : '', gender: str(u.gender)
			};
		});
		return page(rows, 1, rows.length, 'No photos');
	});

	app.on('getUsers.php', 'getUserImageComment', (f) => {
		const owner = str(f.viewerid);
		const rows = db.comments.filter((c) => c.to === owner && app.user(c.from)).map((c) => {
			const u = app.user(c.from);
			return { id: c.id, photo_id: photo(u), name: str(u.name), user_id: c.from, created_at: stamp(c.time), message: c.text, gender: str(u.gender) };
		});
		return page(rows, 1, rows.length, 'No comments yet');
	});

	app.on('getUsers.php', 'getPhotoRated', (f) => {
		const u = app.user(str(f.userId));
		if (!u) return fail('User not found');
		const rows = (u.album || []).map((p) => Object.assign({ pid: str(p.id), photo_id: str(p.photo_id), gender: str(u.gender) }, ratingOf(str(p.id))));
		return page(rows, f.page, PAGE, 'No photos');
	});

	app.on('getUsers.php', 'getPhotoRatedUser', (f) => {
		const rs = db.ratings[str(f.pid)] || {};
		const users = Object.keys(rs).sort((a, b) => rs[b].time - rs[a].time).map((id) => app.user(id)).filter(active);
		return page(users.map((u) => row(u, str(f.userId))), f.page, PAGE, 'No users rated this photo');
	});

	app.on('getUsers.php', 'getProfileVisitors', (f) => {
		const me = str(f.userId), list = visitors(me);
		if (str(f.page) === '1' || !f.page) {
			(db.seen[me] = db.seen[me] || {}).visitors = now();
			badge(me);
		}
		return page(list.map((v) => row(app.user(v[0]), me)), f.page, PAGE, 'No visitors found');
	});
	app.on('getUsers.php', 'getWantsToMeetMe', (f) => {
		const me = str(f.userId), list = wantsToMeet(me);
		if (str(f.page) === '1' || !f.page) {
			(db.seen[me] = db.seen[me] || {}).meet = now();
			badge(me);
		}
		return page(list.map((v) => row(app.user(v[0]), me)), f.page, PAGE, 'No one wants to meet you yet');
	});
	app.on('getUsers.php', 'getwanttomeet', (f) => listFrom(db.meet, str(f.userId), f.page, 'You have not chosen anyone to meet yet'));
	app.on('getUsers.php', 'getFavourites', (f) => listFrom(db.favs, str(f.userId), f.page, 'No favourites found'));
	app.on('getUsers.php', 'getBlockedUsers', (f) => listFrom(db.blocks, str(f.userId), f.page, 'No blocked users found'));
	app.on('getUsers.php', 'getFavouriteMe', (f) => {
		const me = str(f.userId);
		const list = Object.keys(db.favs).filter((id) => has(db.favs, id, me) && active(app.user(id)) && !blocked(me, id))
			.sort((a, b) => db.favs[b][me] - db.favs[a][me]);
		return page(list.map((id) => row(app.user(id), me)), f.page, PAGE, 'No one has added you as a favourite yet');
	});
	app.on('getUsers.php', 'getMatchUsers', (f) => {
		const me = str(f.userId);
		return page(mutualIds(me).map((id) => row(app.user(id), me)), f.page, PAGE, 'No mutual attraction found yet');
	});

	// ---- userAction.php ----

	function pair(f) {
		const from = app.user(str(f.from_user)), to = app.user(str(f.to_user));
		if (!from || !active(to)) return fail('User not found');
		if (from.id === to.id) return fail('You can not do this to yourself');
		return [from.id, to.id];
	}

	app.on('userAction.php', 'encounterAction', (f) => {
		const p = pair(f), st = str(f.status);
		if (!Array.isArray(p)) return p;
		if (st !== '0' && st !== '1' && st !== '2') return fail('Invalid answer');
		set(db.answers, p[0], p[1], st);
		if (st === '1') wantMeet(p[0], p[1]);
		if (st === '0') unset(db.meet, p[0], p[1]);
		if (st === '1' && has(db.meet, p[1], p[0])) return ok('It\'s a match! You both want to meet');
		return ok('Your answer has been saved');
	});

	app.on('userAction.php', 'userActions', (f) => {
		const p = pair(f);
		if (!Array.isArray(p)) return p;
		const [a, b] = p, now1 = now();
		switch (str(f.type)) {
			case 'MEETME': wantMeet(a, b); return ok('Your request to meet has been sent');
			case 'FAVOURITES': set(db.favs, a, b, now1); return ok('Added to your favourites');
			case 'UNFAVOURITES': unset(db.favs, a, b); return ok('Removed from your favourites');
			case 'BLOCK': set(db.blocks, a, b, now1); return ok('User blocked');
			case 'UNBLOCK': unset(db.blocks, a, b); return ok('User unblocked');
		}
		return fail('Unknown action');
	});

	app.on('userAction.php', 'reportAbuse', (f) => {
		const p = pair(f);
		if (!Array.isArray(p)) return p;
		if (!str(f.reason).trim()) return fail('Please enter reason for your report');
		db.reports.push({ id: newId(), from: p[0], to: p[1], reason: str(f.reason), time: now() });
		return ok('Thank you, your report has been sent');
	});

	app.on('userAction.php', 'addProfileComment', (f) => {
		const from = app.user(str(f.from_user)), to = app.user(str(f.to_user));
		if (!from || !active(to)) return fail('User not found');
		if (blocked(from.id, to.id)) return fail('You can not comment on this profile');
		if (!str(f.comment).trim()) return fail('Please enter some text');
		db.comments.push({ id: newId(), from: from.id, to: to.id, text: str(f.comment), time: now() });
		return ok('Comment added');
	});

	app.on('userAction.php', 'getProfileComment', (f) => {
		const rows = db.comments.filter((c) => c.to === str(f.userid) && app.user(c.from)).map((c) => {
			const u = app.user(c.from);
			return { commentid: c.id, gender: str(u.gender), name: str(u.name), message: c.text, updated_at: stamp(c.time), photo_id: photo(u) };
		});
		return page(rows, 1, rows.length, 'No comments yet');
	});

	app.on('userAction.php', 'deleteProfileComment', (f) => {
		const i = db.comments.findIndex((c) => c.id === str(f.commentid));
		if (i < 0) return fail('Comment not found');
		db.comments.splice(i, 1);
		return ok('Comment deleted');
	});

	app.on('userAction.php', 'ratingToUserPhoto', (f) => {
		const me = app.user(str(f.from_user)), found = findPhoto(str(f.pid)), rate = parseFloat(f.rate);
		if (!me || !found) return fail('Photo not found');
		if (found.owner.id === me.id) return fail('You can not rate your own photo');
		if (blocked(me.id, found.owner.id)) return fail('You can not rate this photo');
		if (!(rate > 0 && rate <= 5)) return fail('Please rate first');
		const pid = str(found.photo.id);
		set(db.ratings, pid, me.id, { rate: rate, time: now() });
		found.photo.rating = ratingOf(pid).rating;
		return ok('Thank you for rating');
	});

	// ---- giftsAction.php ----

	app.on('giftsAction.php', 'getListOfGifts', (f) => page((cat.gifts || []).map((g) =>
		({ id: g.id, name: g.name, price: g.price, icon_id: g.icon })), f.page, 100, 'No gifts available'));

	// Spending: the price comes from the catalogue and is taken from the credits this server holds.
	app.on('giftsAction.php', 'sendGifts', (f) => {
		const p = pair(f);
		if (!Array.isArray(p)) return p;
		const gift = (cat.gifts || []).find((g) => g.id === str(f.giftid)), from = app.user(p[0]);
		if (!gift) return fail('Gift not found');
		if (blocked(p[0], p[1])) return fail('You can not send a gift to this user');
		const price = parseInt(gift.price, 10), credit = Number(from.credit) || 0;
		if (credit < price) return fail('You do not have enough credits to send this gift. Please top up your credits.');
		from.credit = credit - price;
		db.giftsSent.push({ id: newId(), from: p[0], to: p[1], giftid: gift.id, message: str(f.message), time: now() });
		return ok('Your gift has been sent');
	});

	app.on('giftsAction.php', 'giftReceived', (f) => {
		const rows = db.giftsSent.filter((g) => g.to === str(f.userid)).reverse().map((g) => {
			const gift = (cat.gifts || []).find((x) => x.id === g.giftid) || {}, from = app.user(g.from) || {};
			return { giftid: g.id, username: str(from.name), giftname: str(gift.name), message: g.message, icon_id: str(gift.icon) };
		});
		return page(rows, 1, rows.length, 'No gifts received yet');
	});

	app.on('giftsAction.php', 'deleteGift', (f) => {
		const i = db.giftsSent.findIndex((g) => g.id === str(f.id));
		if (i < 0) return fail('Gift not found');
		db.giftsSent.splice(i, 1);
		return ok('Gift deleted');
	});

	// ---- creditInformation.php ----

	function creditReply(f, key, list) {
		const u = app.user(str(f.userid));
		if (!u) return fail('User not found');
		const data = { yourCredit: String(Number(u.credit) || 0), superPowerDaysLeft: superPowerDaysLeft(u) };
		data[key] = list;
		return { success: '1', message: 'Success', data: data };
	}
	app.on('creditInformation.php', 'packageList', (f) => creditReply(f, 'rewards',
		(cat.topup || []).map((t) => ({ credits: t.credits, cost: t.cost }))));
	app.on('creditInformation.php', 'premiumFeatures', (f) => creditReply(f, 'PremiumFeature',
		(cat.premium || []).map((p) => ({ name: p.name, prce: p.price }))));
	app.on('creditInformation.php', 'rewardsList', (f) => creditReply(f, 'rewards',
		(cat.rewards || []).map((r) => ({ reason: r.reason, credits: r.credits }))));

	// A top-up is a purchase; no payment can be made or proved here, so it stays unpaid and adds no credits.
	app.on('creditInformation.php', 'topUp', (f) => {
		if (!app.user(str(f.userid))) return fail('User not found');
		return fail('Payment not received: no payment can be made here, so no credits were added.');
	});

	app.on('creditInformation.php', 'premiumFeatureAction', (f) => {
		const u = app.user(str(f.userid)), feat = (cat.premium || []).find((p) => p.name === str(f.name));
		if (!u) return fail('User not found');
		if (!feat) return fail('Feature not found');
		const price = parseInt(feat.price, 10), credit = Number(u.credit) || 0;
		if (credit < price) return fail('You do not have enough credits for ' + feat.name + '. Please top up your credits.');
		u.credit = credit - price;
		u.premium = u.premium || {};
		u.premium[feat.name] = Math.max(Date.now(), u.premium[feat.name] || 0) + feat.days * DAY;
		return ok(feat.name + ' is active for ' + feat.days + ' day' + (feat.days > 1 ? 's' : ''));
	});
};
