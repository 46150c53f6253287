// Part of the stand-in for the app's backend (its PHP web services) and its chat server, which can't be had.
// One process: `node stubs/server/server.js`, listening on 127.0.0.1, port from env PORT or 3000.
// Calls are POST <webServicesDirectory><file>?method=<m>; the modules ./account, ./browse and ./chat register them.
// Everything is kept in memory and is fresh each start; only uploaded files go to disk, in a temp folder.
'use strict';

const http = require('http');
const fs = require('fs');
const os = require('os');
const path = require('path');
const crypto = require('crypto');
const Busboy = require('busboy');

const PORT = Number(process.env.PORT) || 3000;
// The web services directory keeps the path of the app's fixed baseUrl.php address.
const SERVICES = '/mobile/app/';
const uploadDir = fs.mkdtempSync(path.join(os.tmpdir(), 'naijadating-stub-'));
const imageDir = path.join(uploadDir, 'images');
fs.mkdirSync(imageDir);

const routes = {};
const rawRoutes = [];

const app = {
	db: { users: [] },
	hooks: {},
	catalog: JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8')),
	uploadDir: uploadDir,
	imageDir: imageDir,
	server: null,

	on(file, method, handler) {
		routes[file + '?' + method] = handler;
	},

	// Raw route for paths starting with prefix; the longest matching prefix wins.
	http(prefix, handler) {
		rawRoutes.push([prefix, handler]);
		rawRoutes.sort((a, b) => b[0].length - a[0].length);
	},

	links(req) {
		const base = 'http://' + (req.headers.host || '127.0.0.1:' + PORT);
		return {
			webServicesDirectory: base + SERVICES,
			userimage: base + '/images/users/',
			userImageThumb: base + '/images/users/thumb/',
			giftimages: base + '/static/gifts/'
		};
	},

	user(id) {
		return app.db.users.find(u => u.id === String(id));
	},

	// Moves an uploaded file into the image directory under a new unique name and returns that name.
	storeImage(file) {
		const m = path.extname(file.filename || '').toLowerCase().match(/^\.(jpe?g|png|gif|bmp|webp)$/);
		const name = crypto.randomBytes(8).toString('hex') + (m ? m[0] : '.jpg');
		fs.renameSync(file.path, path.join(imageDir, name));
		return name;
	},

	// "yyyy-MM-dd HH:mm:ss" in local time, of t (milliseconds) or of now.
	stamp(t) {
		const d = new Date(t === undefined ? Date.now() : t), p = n => String(n).padStart(2, '0');
		return d.getFullYear() + '-' + p(d.getMonth() + 1) + '-' + p(d.getDate()) + ' ' + p(d.getHours()) + ':' + p(d.getMinutes()) + ':' + p(d.getSeconds());
	},

	// Whole years since a "yyyy-MM-dd" birth date, or '' without one.
	ageOf(dob) {
		const m = /^(\d{4})-(\d{1,2})-(\d{1,2})/.exec(dob || '');
		if (!m) return '';
		const t = new Date(), a = t.getFullYear() - m[1];
		return String(t.getMonth() + 1 < m[2] || (t.getMonth() + 1 == m[2] && t.getDate() < m[3]) ? a - 1 : a);
	},

	// Both keys carry the text: some of the app's parsers read msg, others message.
	ok(text, extra) {
		return Object.assign({ success: '1', msg: text, message: text }, extra);
	},

	fail(text) {
		return { success: '0', msg: text, message: text };
	},

	// One page (1-based) of items, size long, under key (default data) beside extra, or fail(empty) past the end.
	page(items, p, size, empty, key, extra) {
		p = Math.max(1, parseInt(p, 10) || 1);
		const data = items.slice((p - 1) * size, p * size);
		return data.length ? app.ok('Success', Object.assign({}, extra, { [key || 'data']: data })) : app.fail(empty);
	},

	readBody: readBody,
	sendJson: sendJson,
	serveFile: serveFile
};

// url-encoded form. The app's UrlEncodedFormEntity encodes ISO-8859-1 without naming a charset, so
// unless one is named, a value that is not valid UTF-8 is read as ISO-8859-1.
function decodeForm(body, charset) {
	const fields = {};
	const utf8 = new TextDecoder('utf-8', { fatal: true });
	const dec = s => {
		const bytes = Buffer.from(s.replace(/\+/g, ' ').replace(/%([0-9a-fA-F]{2})/g, (m, h) => String.fromCharCode(parseInt(h, 16))), 'latin1');
		if (charset) return bytes.toString(charset);
		try {
			return utf8.decode(bytes);
		} catch (e) {
			return bytes.toString('latin1');
		}
	};
	for (const pair of body.split('&')) {
		if (!pair) continue;
		const i = pair.indexOf('=');
		fields[dec(i < 0 ? pair : pair.slice(0, i))] = i < 0 ? '' : dec(pair.slice(i + 1));
	}
	return fields;
}

// Resolves to { fields, files }; file parts are written to the upload directory.
function readBody(req) {
	return new Promise((resolve, reject) => {
		const type = req.headers['content-type'] || '';
		const fields = {};
		const files = {};
		if (/^multipart\/form-data/i.test(type)) {
			let bb;
			try {
				bb = Busboy({ headers: req.headers });
			} catch (e) {
				return reject(e);
			}
			const writes = [];
			bb.on('field', (name, value) => { fields[name] = value; });
			bb.on('file', (name, stream, info) => {
				const file = { path: path.join(uploadDir, 'part-' + crypto.randomBytes(8).toString('hex')), filename: info.filename || '', type: info.mimeType, size: 0 };
				stream.on('data', d => { file.size += d.length; });
				writes.push(new Promise((ok, bad) => stream.pipe(fs.createWriteStream(file.path)).on('finish', ok).on('error', bad)));
				files[name] = file;
			});
			bb.on('close', () => Promise.all(writes).then(() => resolve({ fields, files }), reject));
			bb.on('error', reject);
			req.pipe(bb);
		} else {
			const chunks = [];
			req.on('data', c => chunks.push(c));
			req.on('end', () => {
				const named = (type.match(/charset=\s*"?([\w-]+)/i) || [])[1];
				const charset = !named ? '' : /^(iso-8859-1|latin1)$/i.test(named) ? 'latin1' : 'utf8';
				resolve({ fields: decodeForm(Buffer.concat(chunks).toString('latin1'), charset), files });
			});
			req.on('error', reject);
		}
	});
}

function sendJson(res, status, obj) {
	const body = JSON.stringify(obj);
	res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(body) });
	res.end(body);
}

const TYPES = { '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.png': 'image/png', '.gif': 'image/gif', '.bmp': 'image/bmp', '.webp': 'image/webp',
	'.mp4': 'video/mp4', '.3gp': 'video/3gpp', '.mp3': 'audio/mpeg', '.m4a': 'audio/mp4', '.amr': 'audio/amr' };

function serveFile(res, file) {
	fs.stat(file, (err, st) => {
		if (err || !st.isFile()) {
			res.writeHead(404, { 'Content-Type': 'text/plain' });
			return res.end('Not found');
		}
		res.writeHead(200, { 'Content-Type': TYPES[path.extname(file).toLowerCase()] || 'application/octet-stream', 'Content-Length': st.size });
		fs.createReadStream(file).pipe(res);
	});
}

// GET <prefix><path> from dir, never outside it.
function serveDir(prefix, dir) {
	app.http(prefix, (req, res) => {
		const file = path.resolve(dir, decodeURIComponent(new URL(req.url, 'http://x').pathname.slice(prefix.length)));
		serveFile(res, file.startsWith(dir + path.sep) ? file : '');
	});
}

// The thumbnail is the image itself. Catalogue images (gift icons, ...) live in stubs/server/static/.
serveDir('/images/users/thumb/', imageDir);
serveDir('/images/users/', imageDir);
serveDir('/static/', path.join(__dirname, 'static'));

app.server = http.createServer((req, res) => {
	const url = new URL(req.url, 'http://x');
	const raw = rawRoutes.find(r => url.pathname.startsWith(r[0]));
	if (raw) {
		try {
			return raw[1](req, res);
		} catch (err) {
			console.error(req.url, err);
			res.writeHead(400, { 'Content-Type': 'text/plain' });
			return res.end('Bad request');
		}
	}

	const file = url.pathname.startsWith(SERVICES) ? url.pathname.slice(SERVICES.length) : '';
	const handler = req.method === 'POST' && routes[file + '?' + url.searchParams.get('method')];
	if (!handler) {
		req.resume();
		return sendJson(res, 404, { success: '0', msg: 'Unknown call', message: 'Unknown call' });
	}
	let files = {};
	readBody(req)
		.then(body => {
			files = body.files;
			return handler(body.fields, body.files, req);
		})
		.then(reply => sendJson(res, 200, reply), err => {
			console.error(req.url, err);
			sendJson(res, 500, { success: '0', msg: 'Server error', message: 'Server error' });
		})
		// upload parts a handler did not keep
		.then(() => Object.values(files).forEach(f => fs.rm(f.path, { force: true }, () => {})));
});

for (const name of ['account', 'browse', 'chat']) require('./' + name)(app);

function stop() {
	fs.rmSync(uploadDir, { recursive: true, force: true });
	process.exit(0);
}
process.on('SIGINT', stop);
process.on('SIGTERM', stop);

app.server.listen(PORT, '127.0.0.1', () => {
	console.log('stub server listening on http://127.0.0.1:' + PORT + SERVICES);
});
