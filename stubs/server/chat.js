// Part of the stand-in for the app's backend: the chat server, which can't be had. It gives the
// socket.io 1.x events the chat client (chat/NodeJSConnectionService, Matches, ChatAdapter) uses,
// POST /upload and the /data_file/, /data_file_video/, /data_audio/ file paths, on the same users.
'use strict';
const fs = require('fs');
const path = require('path');

const PAGE = 20;
const EXT = { 'image/jpeg': '.jpg', 'video/mp4': '.mp4', 'audio/mp3': '.mp3', 'audio/mpeg': '.mp3' };

module.exports = function (app) {
	const db = app.db;
	db.contacts = db.contacts || [];       // { id, a, b, time }: a chat contact (contectId); time of the last message, 0 if none
	db.chatPending = db.chatPending || {}; // userId -> [ { event, data } ] kept for the user's next loginUser / chatWebToMobile
	const sockets = {};                    // userId -> [socket]
	const seen = {};                       // userId -> last time online
	const dir = path.join(app.uploadDir, 'chat');
	fs.mkdirSync(dir, { recursive: true });
	let seq = 0;

	function parse(data) {
		if (typeof data === 'string') {
			try { data = JSON.parse(data); } catch (e) { data = null; }
		}
		return data && typeof data === 'object' ? data : {};
	}
	function online(id) { return !!(sockets[id] && sockets[id].length); }
	// What others see: a user who chose "show me offline" stays offline to them.
	function shown(id) { const u = app.user(id); return online(id) && !(u && u.settings && String(u.settings.show_me_offline) === '1'); }
	app.hooks.shownOnline = id => shown(String(id));
	function blocked(a, b) { return app.hooks.isBlocked(a, b); }
	function name(id) { const u = app.user(String(id)); return u ? u.name : ''; }

	function contact(a, b) {
		let c = db.contacts.find(c => (c.a === a && c.b === b) || (c.a === b && c.b === a));
		if (!c) {
			c = { id: String(db.contacts.length + 1), a: a, b: b, time: 0 };
			db.contacts.push(c);
		}
		return c;
	}
	app.hooks.contactId = (a, b) => contact(String(a), String(b)).id;

	// Partners: people the user has exchanged messages with (newest first), then mutual attractions.
	function partners(id) {
		const ids = db.contacts.filter(c => c.time && (c.a === id || c.b === id)).sort((x, y) => y.time - x.time)
			.map(c => c.a === id ? c.b : c.a);
		app.hooks.mutualIds(id).forEach(m => { if (ids.indexOf(String(m)) < 0) ids.push(String(m)); });
		return ids.filter(p => p !== id && app.user(p) && !blocked(id, p));
	}

	function send(id, event, data) {
		(sockets[id] || []).forEach(s => s.emit(event, data));
	}
	// Sends to the user's sockets, or keeps it for their next login when they have none.
	function sendOrKeep(id, event, data) {
		if (online(id)) return send(id, event, data);
		const q = db.chatPending[id] = db.chatPending[id] || [];
		if (!q.some(m => m.event === event && JSON.stringify(m.data) === JSON.stringify(data))) q.push({ event: event, data: data });
	}
	function flush(id) {
		const q = db.chatPending[id];
		if (!q || !q.length || !online(id)) return;
		delete db.chatPending[id];
		const senders = [];
		q.forEach(m => {
			if (m.event === 'privateMessage' || m.event === 'privateMessageImage') {
				m.data.status = shown(m.data.fromId) ? 'true' : 'false';
				if (senders.indexOf(m.data.fromId) < 0) senders.push(m.data.fromId);
			}
			send(id, m.event, m.data);
		});
		senders.forEach(s => sendOrKeep(s, 'msgReceiveStatus', { toId: id, toName: name(id) }));
	}

	function badge(id) {
		send(id, 'badgeStatus', app.hooks.badgeCounts(id));
	}
	app.hooks.badgeChanged = id => badge(String(id));

	function setOnline(id, status) {
		seen[id] = app.stamp();
		if (shown(id) || status === '0') partners(id).forEach(p => send(p, 'onlineStatus', { status: status, id: id, lastLogin: seen[id] }));
	}
	function bind(socket, id) {
		if (!id || !app.user(id) || socket.userId === id) return;
		if (socket.userId) unbind(socket);
		socket.userId = id;
		sockets[id] = (sockets[id] || []).concat(socket);
		if (sockets[id].length === 1) setOnline(id, '1');
	}
	function unbind(socket) {
		const id = socket.userId;
		if (!id) return;
		socket.userId = null;
		sockets[id] = (sockets[id] || []).filter(s => s !== socket);
		if (!sockets[id].length) setOnline(id, '0');
	}

	// privateMessage / imageMessage: relayed to the partner's sockets (ack "1"), or kept for them (ack "2").
	function relay(socket, data, ack, event) {
		const m = parse(data);
		const from = String(m.fromId || ''), to = String(m.toId || '');
		const sender = app.user(from);
		let reply;
		if (!sender || !app.user(to) || from === to) reply = { success: '0', msg: 'User not found' };
		else if (blocked(from, to)) reply = { success: '0', msg: 'User is blocked' };
		else {
			const c = contact(from, to);
			c.time = Date.now();
			const out = { toId: to, toName: name(to), fromId: from, fromName: sender.name, message: String(m.message || ''),
				fromPhotoId: sender.photo_id || String(m.fromPhotoId || ''), status: shown(from) ? 'true' : 'false', contectId: c.id };
			if (event === 'privateMessageImage') {
				out.fileName = path.basename(String(m.fileName || ''));
				out.fileSize = String(m.fileSize || '');
				out.fileType = String(m.fileType || '1');
			}
			if (online(to)) {
				send(to, event, out);
				reply = { success: '1', msg: 'Message delivered' };
			} else {
				sendOrKeep(to, event, out);
				reply = { success: '2', msg: 'Message stored' };
			}
		}
		if (typeof ack === 'function') ack(reply);
	}

	const io = require('socket.io')(app.server);
	io.on('connection', socket => {
		socket.on('loginUser', (data, ack) => {
			const m = parse(data), id = String(m.email_id || ''), u = app.user(id);
			let reply;
			if (!u) reply = { success: '0', msg: 'User not found' };
			else {
				bind(socket, id);
				const page = Math.max(parseInt(m.pageId, 10) || 1, 1);
				const list = partners(id).slice((page - 1) * PAGE, page * PAGE).map(p => {
					const f = app.user(p);
					const row = { id: p, name: f.name, status: shown(p) ? '1' : '0',
						contectId: contact(id, p).id, lastLogin: seen[p] || f.last_login || '' };
					if (f.photo_id) row.photoId = f.photo_id; // without it the app shows its default picture
					return row;
				});
				reply = list.length ? { success: '1', msg: 'Friends list', UserId: id, UserName: u.name, onlineFriendsList: list }
					: { success: '0', msg: page === 1 ? 'No friend found yet' : 'No more friends', UserId: id, UserName: u.name };
			}
			if (typeof ack === 'function') ack(reply);
			if (u) {
				badge(id);
				flush(id);
			}
		});
		socket.on('chatWebToMobile', data => {
			const id = String(parse(data).fromId || '');
			bind(socket, id);
			if (socket.userId === id) flush(id);
		});
		socket.on('privateMessage', (data, ack) => relay(socket, data, ack, 'privateMessage'));
		socket.on('imageMessage', (data, ack) => relay(socket, data, ack, 'privateMessageImage'));
		// Read receipt from MyChat: fromId has read what toId sent.
		socket.on('readStatus', data => {
			const m = parse(data), reader = String(m.fromId || ''), to = String(m.toId || '');
			if (app.user(reader) && app.user(to)) sendOrKeep(to, 'readStatus', { toId: reader, toName: name(reader) });
		});
		socket.on('disconnect', () => unbind(socket));
	});

	// The file in part "source" is kept under a new unique name; other file parts are dropped.
	app.http('/upload', (req, res) => {
		if (req.method !== 'POST' || req.url.split('?')[0] !== '/upload') return app.sendJson(res, 404, { success: '0', msg: 'Not found' });
		app.readBody(req).then(({ files }) => {
			Object.keys(files).filter(k => k !== 'source').forEach(k => fs.rm(files[k].path, { force: true }, () => {}));
			const f = files.source;
			if (!f) return app.sendJson(res, 200, { success: '0', msg: 'No file in part source' });
			const m = /\.[A-Za-z0-9]{1,5}$/.exec(f.filename);
			const fileName = Date.now() + '_' + (++seq) + (m ? m[0].toLowerCase() : EXT[f.type] || '.bin');
			fs.renameSync(f.path, path.join(dir, fileName));
			app.sendJson(res, 200, { success: '1', msg: 'File uploaded', fileName: fileName, fileSize: String(f.size) });
		}, () => app.sendJson(res, 400, { success: '0', msg: 'Bad upload' }));
	});

	// /data_file/1/0/<name>, /data_file/1/1/thumbnail_<name> (the image itself), /data_file_video/2/0/<name>,
	// /data_audio/<name>. No video thumbnails are made, so /data_file_video/2/1/... answers 404.
	function serve(req, res) {
		let name = '';
		try { name = decodeURIComponent(req.url.split('?')[0].split('/').pop()); } catch (e) { }
		if (name.indexOf('thumbnail_') === 0) name = name.substring('thumbnail_'.length);
		app.serveFile(res, /^\w[\w.-]*$/.test(name) ? path.join(dir, name) : '');
	}
	app.http('/data_file/', serve);
	app.http('/data_file_video/', serve);
	app.http('/data_audio/', serve);
};
